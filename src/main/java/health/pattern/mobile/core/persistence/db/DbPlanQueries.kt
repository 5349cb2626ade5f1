/*
 * Stores plans as a uuid, a groupMemberHref and a json text in the dbPlan table. Reads return
 * Query objects linked to the dbPlan table name. Save, deleteByUuid and deleteAll each run one
 * statement and then emit that name through notifyQueries, so live plan queries re-run after any
 * change. Each typed overload wraps its mapper overload to build DbPlan values.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbPlanQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns map by position: 0 uuid, 1 groupMemberHref, 2 json. Any NULL among them throws at the
   * !! during mapping.
   */
  public fun <T : Any> fetchAll(mapper: (
    uuid: String,
    groupMemberHref: String,
    json: String,
  ) -> T): Query<T> = Query(1308247964, arrayOf("dbPlan"), driver, "DbPlan.sq",
      "fetchAll", "SELECT dbPlan.uuid, dbPlan.groupMemberHref, dbPlan.json FROM dbPlan") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchAll(): Query<DbPlan> = fetchAll { uuid, groupMemberHref, json ->
    DbPlan(
      uuid,
      groupMemberHref,
      json
    )
  }

  public fun <T : Any> fetchByUuid(uuid: String, mapper: (
    uuid: String,
    groupMemberHref: String,
    json: String,
  ) -> T): Query<T> = FetchByUuidQuery(uuid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchByUuid(uuid: String): Query<DbPlan> = fetchByUuid(uuid) { uuid_, groupMemberHref, json ->
    DbPlan(
      uuid_,
      groupMemberHref,
      json
    )
  }

  public fun save(dbPlan: DbPlan): QueryResult<Long> {
    // An existing row with a clashing key is deleted and replaced, so save serves both insert and
    // update.
    val result = driver.execute(-60157166, """INSERT OR REPLACE INTO dbPlan (uuid, groupMemberHref, json) VALUES (?, ?, ?)""", 3) {
      bindString(0, dbPlan.uuid)
      bindString(1, dbPlan.groupMemberHref)
      bindString(2, dbPlan.json)
    }
    notifyQueries(-60157166) { emit ->
      emit("dbPlan")
    }
    return result
  }

  public fun deleteByUuid(uuid: String): QueryResult<Long> {
    // Removes at most the rows whose uuid matches exactly. Other plans of the same groupMemberHref
    // stay.
    val result = driver.execute(823239378, """DELETE FROM dbPlan WHERE uuid = ?""", 1) {
      bindString(0, uuid)
    }
    notifyQueries(823239378) { emit ->
      emit("dbPlan")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // Empties dbPlan in one statement, and listeners are notified even when nothing was there.
    val result = driver.execute(-1514767487, """DELETE FROM dbPlan""", 0)
    notifyQueries(-1514767487) { emit ->
      emit("dbPlan")
    }
    return result
  }

  /**
   * Registered on the whole dbPlan table rather than on its uuid, so writes to other plans also
   * notify it.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbPlan", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbPlan", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1521917143, """SELECT dbPlan.uuid, dbPlan.groupMemberHref, dbPlan.json FROM dbPlan WHERE uuid = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    override fun toString(): String = "DbPlan.sq:fetchByUuid"
  }
}
