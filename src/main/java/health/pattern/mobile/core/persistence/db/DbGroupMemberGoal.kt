/*
 * Goal row holding its uuid, member href, status and JSON.
 */
package health.pattern.mobile.core.persistence.db

public data class DbGroupMemberGoal(
  public val uuid: String,
  public val groupMemberHref: String,
  public val status: String,
  public val json: String,
)
