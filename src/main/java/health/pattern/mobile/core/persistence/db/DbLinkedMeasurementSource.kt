/*
 * Links a group member href to a provider and provider id.
 */
package health.pattern.mobile.core.persistence.db

data class DbLinkedMeasurementSource(
    val groupMemberHref: String,
    val provider: String,
    val providerId: String
)
