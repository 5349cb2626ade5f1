/*
 * Holds one plan row, pairing two strings with an unparsed JSON payload.
 */
package health.pattern.mobile.core.persistence.db

data class DbPlan(
    val uuid: String,
    val groupMemberHref: String,
    val json: String
)
