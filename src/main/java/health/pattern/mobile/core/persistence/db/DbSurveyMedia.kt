/*
 * Holds one media row: href, content type string and raw bytes in a ByteArray.
 */
package health.pattern.mobile.core.persistence.db

data class DbSurveyMedia(
    val href: String,
    val contentType: String,
    val data_: ByteArray,
)
