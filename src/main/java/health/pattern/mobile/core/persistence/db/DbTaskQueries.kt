/*
 * Stores tasks in the dbTask table, each with ten columns: four texts, three Instant times, a
 * nullable pendingUpdate count and two json texts. fetchAll decodes the times inline through
 * dbTaskAdapter. fetchByUuid and save hand their mapping, binding and table-name emission to
 * FetchByUuidCursorMapper, FetchByUuidRowFactory, SaveBindStatement and SaveEmitTableNames, and
 * they pass this instance to the first and third of these. The deletes and clearAllPendingUpdates
 * each run one statement and then emit dbTask through notifyQueries, so live task queries re-run
 * afterward.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import org.threeten.bp.Instant

public class DbTaskQueries(
  driver: SqlDriver,
  internal val dbTaskAdapter: DbTask.Adapter,
) : TransacterImpl(driver) {
  /**
   * startTime and endTime must be present and decodable. finishTime goes through its adapter only
   * when the column is non-NULL. pendingUpdate is read without !!, so a NULL stays null instead of
   * throwing.
   */
  public fun <T : Any> fetchAll(mapper: (
    uuid: String,
    href: String,
    groupMemberHref: String,
    type: String,
    startTime: Instant,
    endTime: Instant,
    finishTime: Instant?,
    pendingUpdate: Long?,
    json: String,
    measurementsJson: String,
  ) -> T): Query<T> = Query(232998904, arrayOf("dbTask"), driver, "DbTask.sq", "fetchAll",
      "SELECT dbTask.uuid, dbTask.href, dbTask.groupMemberHref, dbTask.type, dbTask.startTime, dbTask.endTime, dbTask.finishTime, dbTask.pendingUpdate, dbTask.json, dbTask.measurementsJson FROM dbTask") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      dbTaskAdapter.startTimeAdapter.decode(cursor.getString(4)!!),
      dbTaskAdapter.endTimeAdapter.decode(cursor.getString(5)!!),
      cursor.getString(6)?.let { dbTaskAdapter.finishTimeAdapter.decode(it) },
      cursor.getLong(7),
      cursor.getString(8)!!,
      cursor.getString(9)!!
    )
  }

  public fun fetchAll(): Query<DbTask> = fetchAll { uuid, href, groupMemberHref, type, startTime, endTime, finishTime, pendingUpdate, json, measurementsJson ->
    DbTask(
      uuid,
      href,
      groupMemberHref,
      type,
      startTime,
      endTime,
      finishTime,
      pendingUpdate,
      json,
      measurementsJson
    )
  }

  /**
   * Column decoding is done by FetchByUuidCursorMapper, which receives both the caller's mapper
   * and this instance.
   */
  public fun <T : Any> fetchByUuid(uuid: String, mapper: (
    uuid: String,
    href: String,
    groupMemberHref: String,
    type: String,
    startTime: Instant,
    endTime: Instant,
    finishTime: Instant?,
    pendingUpdate: Long?,
    json: String,
    measurementsJson: String,
  ) -> T): Query<T> = FetchByUuidQuery(uuid, FetchByUuidCursorMapper(mapper, this))

  /**
   * FetchByUuidRowFactory serves as the mapper that produces DbTask values.
   */
  public fun fetchByUuid(uuid: String): Query<DbTask> = fetchByUuid(uuid, FetchByUuidRowFactory)

  public fun save(dbTask: DbTask): QueryResult<Long> {
    // The ten placeholders are filled by SaveBindStatement, built from the task and this instance.
    // OR REPLACE swaps out any row with a clashing key.
    val result = driver.execute(632922478, """INSERT OR REPLACE INTO dbTask (uuid, href, groupMemberHref, type, startTime, endTime, finishTime, pendingUpdate, json, measurementsJson) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 10, SaveBindStatement(dbTask, this))
    notifyQueries(632922478, SaveEmitTableNames)
    return result
  }

  public fun deleteByUuid(uuid: String): QueryResult<Long> {
    // Deleting an unknown uuid affects no rows, and listeners are still notified.
    val result = driver.execute(-645196498, """DELETE FROM dbTask WHERE uuid = ?""", 1) {
      bindString(0, uuid)
    }
    notifyQueries(-645196498) { emit ->
      emit("dbTask")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // Removes every task in one statement.
    val result = driver.execute(-487749979, """DELETE FROM dbTask""", 0)
    notifyQueries(-487749979) { emit ->
      emit("dbTask")
    }
    return result
  }

  /**
   * Marks every stored task as having no pending update; the json column is left as it is.
   */
  public fun clearAllPendingUpdates(): QueryResult<Long> {
    // With no WHERE clause, the affected count equals the number of tasks in the table, including
    // those whose pendingUpdate was already NULL.
    val result = driver.execute(-550170088, """UPDATE dbTask SET pendingUpdate = NULL""", 0)
    notifyQueries(-550170088) { emit ->
      emit("dbTask")
    }
    return result
  }

  /**
   * Listens on the whole dbTask table, so clearAllPendingUpdates and every other write re-notify a
   * live fetchByUuid.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbTask", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbTask", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(643264251, """SELECT dbTask.uuid, dbTask.href, dbTask.groupMemberHref, dbTask.type, dbTask.startTime, dbTask.endTime, dbTask.finishTime, dbTask.pendingUpdate, dbTask.json, dbTask.measurementsJson FROM dbTask WHERE uuid = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    override fun toString(): String = "DbTask.sq:fetchByUuid"
  }
}
