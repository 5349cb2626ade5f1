/*
 * Holds a stored challenge as raw JSON with its href and group member href.
 */
package health.pattern.mobile.core.persistence.db

public data class DbChallenge(
    val href: String,
    val groupMemberHref: String,
    val json: String,
)
