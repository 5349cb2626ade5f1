/*
 * Wraps the dbInAppLog table: two paged reads that walk forward or backward from a timestamp under
 * a LIKE filter, an insert, and two deletes. Dates pass through dbInAppLogAdapter.dateAdapter both
 * when bound as parameters and when read back, so SQL comparisons and ordering act on the encoded
 * strings. Every write notifies listeners of dbInAppLog, and the read queries register on that
 * same table name, so observed reads re-run after a save or a delete.
 */
package health.pattern.mobile.core.persistence.debuggerdb

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

import org.threeten.bp.Instant

public class DbInAppLogQueries(
  driver: SqlDriver,
  private val dbInAppLogAdapter: DbInAppLog.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor columns are read by position in the SELECT order id, date, level, message. The !! calls
   * treat all four as non-null.
   */
  public fun <T : Any> fetchNewer(
    date: Instant,
    messageFilter: String,
    limit: Long,
    mapper: (
      id: Long,
      date: Instant,
      level: Long,
      message: String,
    ) -> T,
  ): Query<T> = FetchNewerQuery(date, messageFilter, limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      dbInAppLogAdapter.dateAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun fetchNewer(
    date: Instant,
    messageFilter: String,
    limit: Long,
  ): Query<DbInAppLog> = fetchNewer(date, messageFilter, limit) { id, date_, level, message ->
    DbInAppLog(
      id,
      date_,
      level,
      message
    )
  }

  public fun <T : Any> fetchOlder(
    date: Instant,
    messageFilter: String,
    limit: Long,
    mapper: (
      id: Long,
      date: Instant,
      level: Long,
      message: String,
    ) -> T,
  ): Query<T> = FetchOlderQuery(date, messageFilter, limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      dbInAppLogAdapter.dateAdapter.decode(cursor.getString(1)!!),
      cursor.getLong(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun fetchOlder(
    date: Instant,
    messageFilter: String,
    limit: Long,
  ): Query<DbInAppLog> = fetchOlder(date, messageFilter, limit) { id, date_, level, message ->
    DbInAppLog(
      id,
      date_,
      level,
      message
    )
  }

  /**
   * Values are bound by position to the table's column order. A null id binds SQL NULL. OR IGNORE
   * skips a row that breaks a table constraint instead of failing, and the returned count then
   * reflects that no row was inserted.
   */
  public fun save(
    id: Long?,
    date: Instant,
    level: Long,
    message: String,
  ): QueryResult<Long> = driver.execute(1966649354, """INSERT OR IGNORE INTO dbInAppLog VALUES (?, ?, ?, ?)""", 4) {
        bindLong(0, id)
        bindString(1, dbInAppLogAdapter.dateAdapter.encode(date))
        bindLong(2, level)
        bindString(3, message)
      }.also {
      notifyQueries(1966649354) { emit ->
        emit("dbInAppLog")
      }
    }

  /**
   * The strict < keeps rows whose encoded date equals the cutoff.
   */
  public fun deleteOlder(date: Instant): QueryResult<Long> = driver.execute(-1883753732, """DELETE FROM dbInAppLog WHERE date < ?""", 1) {
        bindString(0, dbInAppLogAdapter.dateAdapter.encode(date))
      }.also {
      notifyQueries(-1883753732) { emit ->
        emit("dbInAppLog")
      }
    }

  public fun deleteAll(): QueryResult<Long> = driver.execute(1490762121, """DELETE FROM dbInAppLog""", 0).also {
      notifyQueries(1490762121) { emit ->
        emit("dbInAppLog")
      }
    }

  /**
   * Returns up to limit rows strictly after date, oldest first, so the first row is the one
   * nearest the given time. messageFilter goes straight into LIKE, so callers supply any
   * wildcards. For example, "%" matches every message, and "%sync%" matches messages containing
   * sync.
   */
  private inner class FetchNewerQuery<out T : Any>(
    public val date: Instant,
    public val messageFilter: String,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbInAppLog", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbInAppLog", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1789791360,
        """
    |SELECT dbInAppLog.id, dbInAppLog.date, dbInAppLog.level, dbInAppLog.message FROM
    |    dbInAppLog
    |WHERE
    |    date > ? AND
    |    message LIKE ?
    |ORDER BY date LIMIT ?
    """.trimMargin(), mapper, 3) {
        bindString(0, dbInAppLogAdapter.dateAdapter.encode(date))
        bindString(1, messageFilter)
        bindLong(2, limit)
      }

    override fun toString(): String = "DbInAppLog.sq:fetchNewer"
  }

  private inner class FetchOlderQuery<out T : Any>(
    public val date: Instant,
    public val messageFilter: String,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbInAppLog", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbInAppLog", listener = listener)
    }

    /**
     * The mirror of FetchNewerQuery: rows strictly before date, in descending order, so the newest
     * of the older rows comes first. Passing the last returned row's date continues backward, but
     * rows with exactly that date are then excluded by the strict comparison.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1790905159,
        """
    |SELECT dbInAppLog.id, dbInAppLog.date, dbInAppLog.level, dbInAppLog.message FROM
    |    dbInAppLog
    |WHERE
    |    date < ? AND
    |    message LIKE ?
    |ORDER BY date DESC LIMIT ?
    """.trimMargin(), mapper, 3) {
        bindString(0, dbInAppLogAdapter.dateAdapter.encode(date))
        bindString(1, messageFilter)
        bindLong(2, limit)
      }

    override fun toString(): String = "DbInAppLog.sq:fetchOlder"
  }
}
