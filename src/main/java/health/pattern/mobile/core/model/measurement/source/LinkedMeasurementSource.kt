/*
 * Ties a group member link to a provider and its id.
 */
package health.pattern.mobile.core.model.measurement.source

interface LinkedMeasurementSource {
    val groupMemberHref: String
    val provider: String
    val providerId: String
}
