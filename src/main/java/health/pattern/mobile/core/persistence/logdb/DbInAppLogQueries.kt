/*
 * Reads, writes and prunes in-app log rows in the dbInAppLog table through a SQLDelight driver.
 * Dates go through the adapter's dateAdapter: they are encoded to text on every bind and decoded
 * on every read, so every date comparison and sort in SQL acts on that text. The two fetch queries
 * are lazy Query objects that register listeners under the table name. Save and both deletes emit
 * that same name afterwards, so any listening fetch re-runs.
 */
package health.pattern.mobile.core.persistence.logdb

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import org.threeten.bp.Instant

class DbInAppLogQueries(
  driver: SqlDriver,
  private val dbInAppLogAdapter: DbInAppLog.Adapter
) : TransacterImpl(driver) {
  /**
   * Columns are read by position: 0 is the date text, 1 is the level and 2 is the message. A null
   * in any of them fails the non-null assertion.
   */
  public fun <T : Any> fetchNewer(
    date: Instant,
    messageFilter: String,
    limit: Long,
    mapper: (
      date: Instant,
      level: Long,
      message: String,
    ) -> T
  ): Query<T> = FetchNewerQuery(date, messageFilter, limit) { cursor ->
    mapper(
      dbInAppLogAdapter.dateAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchNewer(
    date: Instant,
    messageFilter: String,
    limit: Long
  ): Query<DbInAppLog> = fetchNewer(date, messageFilter, limit) { date_, level, message_ ->
    DbInAppLog(
      date_,
      level,
      message_
    )
  }

  public fun <T : Any> fetchOlder(
    date: Instant,
    messageFilter: String,
    limit: Long,
    mapper: (
      date: Instant,
      level: Long,
      message: String,
    ) -> T
  ): Query<T> = FetchOlderQuery(date, messageFilter, limit) { cursor ->
    mapper(
      dbInAppLogAdapter.dateAdapter.decode(cursor.getString(0)!!),
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchOlder(
    date: Instant,
    messageFilter: String,
    limit: Long
  ): Query<DbInAppLog> = fetchOlder(date, messageFilter, limit) { date_, level, message_ ->
    DbInAppLog(
      date_,
      level,
      message_
    )
  }

  /**
   * Values bind by position with no column names, so they must follow the table's column order of
   * date, level, message.
   */
  public fun save(dbInAppLog: DbInAppLog) {
    driver.execute(-1164391029, """INSERT INTO dbInAppLog VALUES (?, ?, ?)""", 3) {
      bindString(0, dbInAppLogAdapter.dateAdapter.encode(dbInAppLog.date))
      bindLong(1, dbInAppLog.level)
      bindString(2, dbInAppLog.message)
    }
    // Notifying under the table name is what tells listeners added by FetchNewerQuery and
    // FetchOlderQuery that the data changed.
    notifyQueries(-1164391029) { emit ->
      emit("dbInAppLog")
    }
  }

  public fun deleteOlder(date: Instant) {
    // The comparison is strict, so a row whose date equals the cutoff is kept.
    driver.execute(1491407451, """DELETE FROM dbInAppLog WHERE date < ?""", 1) {
      bindString(0, dbInAppLogAdapter.dateAdapter.encode(date))
    }
    notifyQueries(1491407451) { emit ->
      emit("dbInAppLog")
    }
  }

  public fun deleteAll() {
    driver.execute(-937007960, """DELETE FROM dbInAppLog""", 0)
    notifyQueries(-937007960) { emit ->
      emit("dbInAppLog")
    }
  }

  /**
   * Captures its arguments when created, and the SQL runs again on each execute, so executing
   * after a table change returns the current rows.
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

    /**
     * Returns up to limit rows after the cutoff, oldest first. The filter goes straight into LIKE,
     * so the caller adds any % wildcards. With dates 1 to 5, a cutoff of 3 and a limit of 1, this
     * yields 4.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-456637119, """SELECT * FROM
    |    dbInAppLog
    |WHERE
    |    date > ? AND
    |    message LIKE ?
    |ORDER BY date LIMIT ?""".trimMargin(), mapper, 3) {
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
     * Descending order puts the rows nearest the cutoff first: with dates 1 to 5, a cutoff of 3
     * and a limit of 1, this yields 2, not 1.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-455523320, """SELECT * FROM
    |    dbInAppLog
    |WHERE
    |    date < ? AND
    |    message LIKE ?
    |ORDER BY date DESC LIMIT ?""".trimMargin(), mapper, 3) {
      bindString(0, dbInAppLogAdapter.dateAdapter.encode(date))
      bindString(1, messageFilter)
      bindLong(2, limit)
    }

    override fun toString(): String = "DbInAppLog.sq:fetchOlder"
  }
}
