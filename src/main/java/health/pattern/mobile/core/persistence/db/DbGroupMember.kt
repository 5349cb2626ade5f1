/*
 * Row holding a group member's uuid and its JSON payload.
 */
package health.pattern.mobile.core.persistence.db

public data class DbGroupMember(
  public val uuid: String,
  public val json: String,
)
