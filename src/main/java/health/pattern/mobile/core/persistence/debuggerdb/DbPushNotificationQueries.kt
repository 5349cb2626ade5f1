/*
 * Runs the SQL for the dbPushNotification table: two paged reads keyed on a date, an insert and
 * two deletes. Each date goes through the adapter's dateAdapter: it is encoded to text before
 * binding and decoded from column 1 when rows are mapped. Reads return Query objects whose
 * listeners register on the driver under the table name. Each write calls notifyQueries with that
 * same name after it runs, so live queries re-run once the table changes.
 */
package health.pattern.mobile.core.persistence.debuggerdb

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import org.threeten.bp.Instant

public class DbPushNotificationQueries(
  driver: SqlDriver,
  private val dbPushNotificationAdapter: DbPushNotification.Adapter,
) : TransacterImpl(driver) {
  /**
   * Maps each cursor row by column position (id, date, payload), and a null in any column fails
   * the !! assertion. It returns rows dated strictly after the given date, oldest first, capped at
   * limit. With dates 1, 2, 3 and 4, date 2 and limit 1, it yields only 3.
   */
  public fun <T : Any> fetchNewer(
    date: Instant,
    limit: Long,
    mapper: (
      id: Long,
      date: Instant,
      payload: String,
    ) -> T,
  ): Query<T> = FetchNewerQuery(date, limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      dbPushNotificationAdapter.dateAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!
    )
  }

  public fun fetchNewer(date: Instant, limit: Long): Query<DbPushNotification> = fetchNewer(date,
      limit) { id, date_, payload ->
    DbPushNotification(
      id,
      date_,
      payload
    )
  }

  /**
   * Works like fetchNewer but takes rows strictly before the date, newest first. With dates 1, 2,
   * 3 and 4, date 3 and limit 2, it yields 2 and then 1.
   */
  public fun <T : Any> fetchOlder(
    date: Instant,
    limit: Long,
    mapper: (
      id: Long,
      date: Instant,
      payload: String,
    ) -> T,
  ): Query<T> = FetchOlderQuery(date, limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      dbPushNotificationAdapter.dateAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!
    )
  }

  public fun fetchOlder(date: Instant, limit: Long): Query<DbPushNotification> = fetchOlder(date,
      limit) { id, date_, payload ->
    DbPushNotification(
      id,
      date_,
      payload
    )
  }

  public fun save(
    id: Long?,
    date: Instant,
    payload: String,
  ): QueryResult<Long> {
    // OR IGNORE makes SQLite skip a row that breaks a uniqueness constraint instead of raising an
    // error. The returned result carries the driver's affected-row count, so a skipped row counts
    // as zero.
    val result = driver.execute(1852945991,
        """INSERT OR IGNORE INTO dbPushNotification VALUES (?, ?, ?)""", 3) {
      bindLong(0, id)
      bindString(1, dbPushNotificationAdapter.dateAdapter.encode(date))
      bindString(2, payload)
    }
    // Notifying only after the statement has run means listeners of fetchNewer and fetchOlder
    // re-read data that already includes the change.
    notifyQueries(1852945991) { emit ->
      emit("dbPushNotification")
    }
    return result
  }

  public fun deleteOlder(date: Instant): QueryResult<Long> {
    // The comparison is strictly less-than, so a row whose encoded date equals the cutoff is kept.
    // It compares encoded text, so the result follows the adapter's string form.
    val result = driver.execute(2081693215,
        """DELETE FROM dbPushNotification WHERE date < ?""", 1) {
      bindString(0, dbPushNotificationAdapter.dateAdapter.encode(date))
    }
    notifyQueries(2081693215) { emit ->
      emit("dbPushNotification")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-529690260, """DELETE FROM dbPushNotification""", 0)
    notifyQueries(-529690260) { emit ->
      emit("dbPushNotification")
    }
    return result
  }

  /**
   * Keeps date and limit so that execute can bind them again each time the query re-runs after a
   * table notification.
   */
  private inner class FetchNewerQuery<out T : Any>(
    public val date: Instant,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbPushNotification", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbPushNotification", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-714690307, """
    |SELECT dbPushNotification.id, dbPushNotification.date, dbPushNotification.payload FROM
    |    dbPushNotification
    |WHERE
    |    date > ?
    |ORDER BY date LIMIT ?
    """.trimMargin(), mapper, 2) {
      bindString(0, dbPushNotificationAdapter.dateAdapter.encode(date))
      bindLong(1, limit)
    }

    override fun toString(): String = "DbPushNotification.sq:fetchNewer"
  }

  private inner class FetchOlderQuery<out T : Any>(
    public val date: Instant,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("dbPushNotification", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("dbPushNotification", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-713576508, """
    |SELECT dbPushNotification.id, dbPushNotification.date, dbPushNotification.payload FROM
    |    dbPushNotification
    |WHERE
    |    date < ?
    |ORDER BY date DESC LIMIT ?
    """.trimMargin(), mapper, 2) {
      bindString(0, dbPushNotificationAdapter.dateAdapter.encode(date))
      bindLong(1, limit)
    }

    override fun toString(): String = "DbPushNotification.sq:fetchOlder"
  }
}
