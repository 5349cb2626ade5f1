/*
 * Stores group members as a uuid plus a json text in the dbGroupMember table. Reads come back as
 * Query objects bound to the dbGroupMember table name. Writes go straight to the driver and then
 * emit that table name through notifyQueries, so any live read of the table is told to re-query.
 * Each typed overload wraps its mapper overload to build DbGroupMember values.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbGroupMemberQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper receives column 0 as uuid and column 1 as json. A NULL in either column throws at
   * the !! while rows are mapped.
   */
  public fun <T : Any> fetchAll(mapper: (
    uuid: String,
    json: String,
  ) -> T): Query<T> = Query(-736099536, arrayOf("dbGroupMember"), driver, "DbGroupMember.sq",
      "fetchAll", "SELECT dbGroupMember.uuid, dbGroupMember.json FROM dbGroupMember") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun fetchAll(): Query<DbGroupMember> = fetchAll { uuid, json ->
    DbGroupMember(
      uuid,
      json
    )
  }

  public fun <T : Any> fetchByUuid(uuid: String, mapper: (
    uuid: String,
    json: String,
  ) -> T): Query<T> = FetchByUuidQuery(uuid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun fetchByUuid(uuid: String): Query<DbGroupMember> = fetchByUuid(uuid) { uuid_, json ->
    DbGroupMember(
      uuid_,
      json
    )
  }

  public fun save(dbGroupMember: DbGroupMember): QueryResult<Long> {
    // A row whose key clashes with the new one is replaced, not duplicated. Only uuid and json are
    // written, so the whole row comes from the given DbGroupMember.
    val result = driver.execute(-498812762, """INSERT OR REPLACE INTO dbGroupMember (uuid, json) VALUES (?, ?)""", 2) {
      bindString(0, dbGroupMember.uuid)
      bindString(1, dbGroupMember.json)
    }
    notifyQueries(-498812762) { emit ->
      emit("dbGroupMember")
    }
    return result
  }

  public fun deleteByUuid(uuid: String): QueryResult<Long> {
    // An unknown uuid is not an error. The DELETE affects no rows, and listeners are still
    // notified.
    val result = driver.execute(1879536742, """DELETE FROM dbGroupMember WHERE uuid = ?""", 1) {
      bindString(0, uuid)
    }
    notifyQueries(1879536742) { emit ->
      emit("dbGroupMember")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-465030547, """DELETE FROM dbGroupMember""", 0)
    notifyQueries(-465030547) { emit ->
      emit("dbGroupMember")
    }
    return result
  }

  /**
   * The uuid is fixed when the query is built. A different member needs a new fetchByUuid call,
   * not a changed field.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbGroupMember", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbGroupMember", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1001801923, """SELECT dbGroupMember.uuid, dbGroupMember.json FROM dbGroupMember WHERE uuid = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    override fun toString(): String = "DbGroupMember.sq:fetchByUuid"
  }
}
