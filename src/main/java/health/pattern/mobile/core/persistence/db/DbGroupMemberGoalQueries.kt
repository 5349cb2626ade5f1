/*
 * Stores group member goals in the dbGroupMemberGoal table as a uuid, a groupMemberHref, a status
 * and a json text. The reads return Query objects. A Query runs its SELECT only when executed, and
 * it can be told to re-run through listeners registered on the dbGroupMemberGoal table name. Every
 * write runs its statement through the driver and then calls notifyQueries with that same table
 * name, which is how those listeners learn the data changed. Each typed overload builds
 * DbGroupMemberGoal values from its mapper overload, so a column change has to be made in both.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbGroupMemberGoalQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, 0 to 3, in the order the SELECT lists them. A NULL in any column
   * makes the !! throw when that row is mapped, not when the Query is built.
   */
  public fun <T : Any> fetchAll(mapper: (
    uuid: String,
    groupMemberHref: String,
    status: String,
    json: String,
  ) -> T): Query<T> = Query(-1872737181, arrayOf("dbGroupMemberGoal"), driver, "DbGroupMemberGoal.sq",
      "fetchAll", "SELECT dbGroupMemberGoal.uuid, dbGroupMemberGoal.groupMemberHref, dbGroupMemberGoal.status, dbGroupMemberGoal.json FROM dbGroupMemberGoal") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun fetchAll(): Query<DbGroupMemberGoal> = fetchAll { uuid, groupMemberHref, status, json ->
    DbGroupMemberGoal(
      uuid,
      groupMemberHref,
      status,
      json
    )
  }

  /**
   * Matches uuid exactly. An unknown uuid yields zero rows rather than an error, so the execute
   * call the caller picks decides whether that becomes null or an exception.
   */
  public fun <T : Any> fetchByUuid(uuid: String, mapper: (
    uuid: String,
    groupMemberHref: String,
    status: String,
    json: String,
  ) -> T): Query<T> = FetchByUuidQuery(uuid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!
    )
  }

  public fun fetchByUuid(uuid: String): Query<DbGroupMemberGoal> = fetchByUuid(uuid) { uuid_, groupMemberHref, status, json ->
    DbGroupMemberGoal(
      uuid_,
      groupMemberHref,
      status,
      json
    )
  }

  public fun save(dbGroupMemberGoal: DbGroupMemberGoal): QueryResult<Long> {
    // INSERT OR REPLACE turns save into an upsert. A stored row that clashes on a primary or
    // unique key is removed and this one is inserted, so saving twice with the same key leaves one
    // row holding the later values.
    val result = driver.execute(363303769, """INSERT OR REPLACE INTO dbGroupMemberGoal (uuid, groupMemberHref, status, json) VALUES (?, ?, ?, ?)""", 4) {
      bindString(0, dbGroupMemberGoal.uuid)
      bindString(1, dbGroupMemberGoal.groupMemberHref)
      bindString(2, dbGroupMemberGoal.status)
      bindString(3, dbGroupMemberGoal.json)
    }
    // Runs only after execute has returned. If the statement throws, listeners are not notified.
    notifyQueries(363303769) { emit ->
      emit("dbGroupMemberGoal")
    }
    return result
  }

  public fun deleteByUuid(uuid: String): QueryResult<Long> {
    val result = driver.execute(332000281, """DELETE FROM dbGroupMemberGoal WHERE uuid = ?""", 1) {
      bindString(0, uuid)
    }
    notifyQueries(332000281) { emit ->
      emit("dbGroupMemberGoal")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-1341059174, """DELETE FROM dbGroupMemberGoal""", 0)
    notifyQueries(-1341059174) { emit ->
      emit("dbGroupMemberGoal")
    }
    return result
  }

  /**
   * Listeners attach to the whole table, so a write for any uuid re-notifies a live fetchByUuid,
   * even when its own row did not change.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbGroupMemberGoal", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbGroupMemberGoal", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(951881392, """SELECT dbGroupMemberGoal.uuid, dbGroupMemberGoal.groupMemberHref, dbGroupMemberGoal.status, dbGroupMemberGoal.json FROM dbGroupMemberGoal WHERE uuid = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    override fun toString(): String = "DbGroupMemberGoal.sq:fetchByUuid"
  }
}
