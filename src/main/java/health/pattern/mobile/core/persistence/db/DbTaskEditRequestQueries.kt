/*
 * Wraps a SQL driver with typed reads and writes on the dbTaskEditRequest table. Reads return
 * Query objects that do nothing until executed, and then map each row's six text columns, in table
 * order, through a caller's mapper or into DbTaskEditRequest. Writes run at once and then notify
 * listeners on the dbTaskEditRequest table, so live queries run again. Fetching by uuid uses its
 * own Query subclass, which binds the uuid on each run and listens on the same table name.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbTaskEditRequestQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Rows come back sorted by uuid. Each column is read with !!, so a NULL in any column throws
   * during mapping.
   */
  public fun <T : Any> fetchAll(mapper: (
    uuid: String,
    href: String,
    groupMemberHref: String,
    taskUuid: String,
    status: String,
    json: String,
  ) -> T): Query<T> = Query(-350039779, arrayOf("dbTaskEditRequest"), driver, "DbTaskEditRequest.sq",
      "fetchAll",
      "SELECT dbTaskEditRequest.uuid, dbTaskEditRequest.href, dbTaskEditRequest.groupMemberHref, dbTaskEditRequest.taskUuid, dbTaskEditRequest.status, dbTaskEditRequest.json FROM dbTaskEditRequest ORDER BY uuid")
      { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * Maps each row straight into DbTaskEditRequest, keeping the column order.
   */
  public fun fetchAll(): Query<DbTaskEditRequest> = fetchAll { uuid, href, groupMemberHref, taskUuid, status, json ->
    DbTaskEditRequest(
      uuid,
      href,
      groupMemberHref,
      taskUuid,
      status,
      json
    )
  }

  /**
   * Nothing runs until the returned query is executed, and FetchByUuidQuery binds the uuid at that
   * point.
   */
  public fun <T : Any> fetchByUuid(uuid: String, mapper: (
    uuid: String,
    href: String,
    groupMemberHref: String,
    taskUuid: String,
    status: String,
    json: String,
  ) -> T): Query<T> = FetchByUuidQuery(uuid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      cursor.getString(5)!!
    )
  }

  /**
   * The lambda names its first parameter uuid_ so it does not shadow the uuid argument.
   */
  public fun fetchByUuid(uuid: String): Query<DbTaskEditRequest> = fetchByUuid(uuid) { uuid_,
      href, groupMemberHref, taskUuid, status, json ->
    DbTaskEditRequest(
      uuid_,
      href,
      groupMemberHref,
      taskUuid,
      status,
      json
    )
  }

  /**
   * COUNT(*) always yields exactly one row, so the !! holds even on an empty table, which gives 0.
   */
  public fun count(): Query<Long> = Query(1950875705, arrayOf("dbTaskEditRequest"), driver,
      "DbTaskEditRequest.sq", "count", "SELECT COUNT(*) FROM dbTaskEditRequest") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * With INSERT OR REPLACE, a row that breaks a uniqueness constraint replaces the existing row
   * instead of failing.
   */
  public fun save(dbTaskEditRequest: DbTaskEditRequest): QueryResult<Long> {
    val result = driver.execute(479036691,
        "INSERT OR REPLACE INTO dbTaskEditRequest (uuid, href, groupMemberHref, taskUuid, status, json) VALUES (?, ?, ?, ?, ?, ?)",
        6) {
          // Bind indexes start at zero and follow the column list of the INSERT, so changing one
          // means changing the other.
          bindString(0, dbTaskEditRequest.uuid)
          bindString(1, dbTaskEditRequest.href)
          bindString(2, dbTaskEditRequest.groupMemberHref)
          bindString(3, dbTaskEditRequest.taskUuid)
          bindString(4, dbTaskEditRequest.status)
          bindString(5, dbTaskEditRequest.json)
        }
    // Notifying after the write lets fetchAll, count and fetchByUuid listeners run again and see
    // the new row.
    notifyQueries(479036691) { emit ->
      emit("dbTaskEditRequest")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-1382079968, """DELETE FROM dbTaskEditRequest""", 0)
    notifyQueries(-1382079968) { emit ->
      emit("dbTaskEditRequest")
    }
    return result
  }

  public fun deleteByUuid(uuid: String): QueryResult<Long> {
    // Deleting a uuid that is not present is not an error; it simply affects zero rows.
    val result = driver.execute(-1947761709, """DELETE FROM dbTaskEditRequest WHERE uuid = ?""", 1) {
          bindString(0, uuid)
        }
    notifyQueries(-1947761709) { emit ->
      emit("dbTaskEditRequest")
    }
    return result
  }

  /**
   * It is an inner class so it can reach the outer driver. It keeps the uuid so that every
   * execution binds it again.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * It listens on the whole table, not one row, so a write to any uuid makes this query run
     * again.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("dbTaskEditRequest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbTaskEditRequest", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(185604022, """SELECT dbTaskEditRequest.uuid, dbTaskEditRequest.href, dbTaskEditRequest.groupMemberHref, dbTaskEditRequest.taskUuid, dbTaskEditRequest.status, dbTaskEditRequest.json FROM dbTaskEditRequest WHERE uuid = ?""",
        mapper, 1) {
      bindString(0, uuid)
    }

    /**
     * The text names the query as source file, then query name.
     */
    override fun toString(): String = "DbTaskEditRequest.sq:fetchByUuid"
  }
}
