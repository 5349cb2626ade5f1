/*
 * Holds a platform configuration as a single JSON string column.
 */
package health.pattern.mobile.core.persistence.db

public data class DbPlatformConfig(
  public val json: String,
)
