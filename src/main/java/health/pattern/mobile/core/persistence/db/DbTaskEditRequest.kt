/*
 * Holds one task edit request row, with its payload kept as a JSON string.
 */
package health.pattern.mobile.core.persistence.db

public data class DbTaskEditRequest(
  public val uuid: String,
  public val href: String,
  public val groupMemberHref: String,
  public val taskUuid: String,
  public val status: String,
  public val json: String,
)
