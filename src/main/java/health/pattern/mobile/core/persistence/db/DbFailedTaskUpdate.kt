/*
 * Holds a failed task update row, and its Adapter converts createTime between Instant and the
 * String stored in the column.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.ColumnAdapter

import org.threeten.bp.Instant

public data class DbFailedTaskUpdate(
  public val taskHref: String,
  public val createTime: Instant,
  public val json: String,
) {
  public class Adapter(
    public val createTimeAdapter: ColumnAdapter<Instant, String>,
  )
}
