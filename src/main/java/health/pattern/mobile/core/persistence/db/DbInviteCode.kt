/*
 * Row holding an invite code's href and its JSON payload.
 */
package health.pattern.mobile.core.persistence.db

public data class DbInviteCode(
  public val href: String,
  public val json: String,
)
