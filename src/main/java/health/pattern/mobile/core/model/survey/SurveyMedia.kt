/*
 * Holds one survey media item's href, raw bytes and content type.
 */
package health.pattern.mobile.core.model.survey

interface SurveyMedia {
    val href: String
    val data: ByteArray
    val contentType: String
}
