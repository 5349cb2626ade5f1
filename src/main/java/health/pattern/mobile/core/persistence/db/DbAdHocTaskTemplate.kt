/*
 * Holds a stored ad hoc task template as raw JSON, keyed by group member href and type.
 */
package health.pattern.mobile.core.persistence.db

public data class DbAdHocTaskTemplate(
    val groupMemberHref: String,
    val type: String,
    val json: String,
)
