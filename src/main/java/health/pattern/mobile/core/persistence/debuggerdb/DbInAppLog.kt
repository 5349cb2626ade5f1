/*
 * Holds one in-app log row. Its Adapter supplies the column adapter that turns the Instant date
 * into a String and back.
 */
package health.pattern.mobile.core.persistence.debuggerdb

import app.cash.sqldelight.ColumnAdapter

import org.threeten.bp.Instant

public data class DbInAppLog(
    public val id: Long,
    public val date: Instant,
    public val level: Long,
    public val message: String
) {
  public class Adapter(
      public val dateAdapter: ColumnAdapter<Instant, String>
  )
}
