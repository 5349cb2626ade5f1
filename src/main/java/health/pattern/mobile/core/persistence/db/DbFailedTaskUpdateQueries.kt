/*
 * Keeps failed task updates in dbFailedTaskUpdate, one row per taskHref with a createTime and JSON
 * text. createTime is stored as text: save encodes the Instant through the adapter given to the
 * constructor, and every read path that returns full rows decodes it back. Reads return full rows,
 * all or by taskHref, or only the taskHref keys, and writes save, delete by taskHref or clear.
 * Each write notifies the table's listeners once its statement has run.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import org.threeten.bp.Instant

public class DbFailedTaskUpdateQueries(
  driver: SqlDriver,
  private val dbFailedTaskUpdateAdapter: DbFailedTaskUpdate.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column 1 goes through createTimeAdapter.decode on every row, so the adapter must read back
   * exactly what its encode wrote. A null createTime throws at !! before decode is reached.
   */
  public fun <T : Any> fetchAll(mapper: (
    taskHref: String,
    createTime: Instant,
    json: String,
  ) -> T): Query<T> = Query(1415223102, arrayOf("dbFailedTaskUpdate"), driver, "DbFailedTaskUpdate.sq",
      "fetchAll", "SELECT dbFailedTaskUpdate.taskHref, dbFailedTaskUpdate.createTime, dbFailedTaskUpdate.json FROM dbFailedTaskUpdate") { cursor ->
    mapper(
      cursor.getString(0)!!,
      dbFailedTaskUpdateAdapter.createTimeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!
    )
  }

  public fun fetchAll(): Query<DbFailedTaskUpdate> = fetchAll { taskHref, createTime, json ->
    DbFailedTaskUpdate(
      taskHref,
      createTime,
      json
    )
  }

  /**
   * Decodes rows the same way as fetchAll, but through FetchByTaskHrefQuery, which binds taskHref
   * each time it runs.
   */
  public fun <T : Any> fetchByTaskHref(taskHref: String, mapper: (
    taskHref: String,
    createTime: Instant,
    json: String,
  ) -> T): Query<T> = FetchByTaskHrefQuery(taskHref) { cursor ->
    mapper(
      cursor.getString(0)!!,
      dbFailedTaskUpdateAdapter.createTimeAdapter.decode(cursor.getString(1)!!),
      cursor.getString(2)!!
    )
  }

  public fun fetchByTaskHref(taskHref: String): Query<DbFailedTaskUpdate> = fetchByTaskHref(taskHref) { taskHref_, createTime, json ->
    DbFailedTaskUpdate(
      taskHref_,
      createTime,
      json
    )
  }

  /**
   * Only the key column is read, so the stored updates are not decoded.
   */
  public fun fetchTaskHrefs(): Query<String> = Query(2097487872, arrayOf("dbFailedTaskUpdate"), driver,
      "DbFailedTaskUpdate.sq", "fetchTaskHrefs", "SELECT dbFailedTaskUpdate.taskHref FROM dbFailedTaskUpdate") { cursor ->
    cursor.getString(0)!!
  }

  public fun save(dbFailedTaskUpdate: DbFailedTaskUpdate): QueryResult<Long> {
    // INSERT OR REPLACE upserts when taskHref is a unique key. A second failure saved for the same
    // task replaces the first, keeping only the newer createTime and JSON.
    val result = driver.execute(1847034804, """INSERT OR REPLACE INTO dbFailedTaskUpdate (taskHref, createTime, json) VALUES (?, ?, ?)""", 3) {
      bindString(0, dbFailedTaskUpdate.taskHref)
      // The Instant is stored in the adapter's text form, so changing that form breaks decoding of
      // rows already stored.
      bindString(1, dbFailedTaskUpdateAdapter.createTimeAdapter.encode(dbFailedTaskUpdate.createTime))
      bindString(2, dbFailedTaskUpdate.json)
    }
    notifyQueries(1847034804) { emit ->
      emit("dbFailedTaskUpdate")
    }
    return result
  }

  /**
   * Removes the row for one task and returns the affected-row count, which is 0 when that task has
   * no stored failure.
   */
  public fun deleteByTaskHref(taskHref: String): QueryResult<Long> {
    val result = driver.execute(1453799305, """DELETE FROM dbFailedTaskUpdate WHERE taskHref = ?""", 1) {
      bindString(0, taskHref)
    }
    notifyQueries(1453799305) { emit ->
      emit("dbFailedTaskUpdate")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(1801461791, """DELETE FROM dbFailedTaskUpdate""", 0)
    notifyQueries(1801461791) { emit ->
      emit("dbFailedTaskUpdate")
    }
    return result
  }

  /**
   * Listeners are registered for the whole table. Saving a failure for any task notifies every
   * open fetchByTaskHref query, including ones bound to other taskHrefs.
   */
  private inner class FetchByTaskHrefQuery<out T : Any>(
    public val taskHref: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbFailedTaskUpdate", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbFailedTaskUpdate", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2138222710, """SELECT dbFailedTaskUpdate.taskHref, dbFailedTaskUpdate.createTime, dbFailedTaskUpdate.json FROM dbFailedTaskUpdate WHERE taskHref = ?""", mapper, 1) {
      bindString(0, taskHref)
    }

    override fun toString(): String = "DbFailedTaskUpdate.sq:fetchByTaskHref"
  }
}
