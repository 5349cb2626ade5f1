/*
 * Keeps uuid-keyed JSON strings in the dbAndroidWorkExtra table through a SQLDelight driver.
 * Fetches pass each cursor row to a mapper, and the overloads without a mapper wrap rows in
 * DbAndroidWorkExtra values. Each save or delete runs its statement, then emits the table name,
 * which makes every live fetchAll or fetchByUuid query on that table re-run.
 */
package health.pattern.mobile.core.persistence.db.android

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbAndroidWorkExtraQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Both columns are read as strings by position, 0 for uuid and 1 for json; a null in either
   * throws from the !!.
   */
  public fun <T : Any> fetchAll(mapper: (
    uuid: String,
    json: String,
  ) -> T): Query<T> = Query(-189193533, arrayOf("dbAndroidWorkExtra"), driver, "DbAndroidWorkExtra.sq",
      "fetchAll", "SELECT dbAndroidWorkExtra.uuid, dbAndroidWorkExtra.json FROM dbAndroidWorkExtra") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun fetchAll(): Query<DbAndroidWorkExtra> = fetchAll { uuid, json ->
    DbAndroidWorkExtra(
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

  /**
   * uuid_ keeps the mapper parameter from shadowing the uuid argument.
   */
  public fun fetchByUuid(uuid: String): Query<DbAndroidWorkExtra> = fetchByUuid(uuid) { uuid_, json ->
    DbAndroidWorkExtra(
      uuid_,
      json
    )
  }

  public fun save(dbAndroidWorkExtra: DbAndroidWorkExtra): QueryResult<Long> {
    // With OR REPLACE, a row that conflicts on a uniqueness constraint is removed and the new one
    // inserted, rather than the insert failing.
    val result = driver.execute(-643130951, """INSERT OR REPLACE INTO dbAndroidWorkExtra (uuid, json) VALUES (?, ?)""", 2) {
      bindString(0, dbAndroidWorkExtra.uuid)
      bindString(1, dbAndroidWorkExtra.json)
    }
    notifyQueries(-643130951) { emit ->
      emit("dbAndroidWorkExtra")
    }
    return result
  }

  public fun deleteByUuid(uuid: String): QueryResult<Long> {
    val result = driver.execute(1494258297, """DELETE FROM dbAndroidWorkExtra WHERE uuid = ?""", 1) {
      bindString(0, uuid)
    }
    notifyQueries(1494258297) { emit ->
      emit("dbAndroidWorkExtra")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // With no WHERE clause every row goes; the 0 tells the driver that no parameters are bound.
    val result = driver.execute(-690813638, """DELETE FROM dbAndroidWorkExtra""", 0)
    notifyQueries(-690813638) { emit ->
      emit("dbAndroidWorkExtra")
    }
    return result
  }

  /**
   * Holds uuid for binding at execute time, so each run sees the table's current rows; listeners
   * are keyed on the table name, the same name the writes emit.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbAndroidWorkExtra", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbAndroidWorkExtra", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1227383728, """SELECT dbAndroidWorkExtra.uuid, dbAndroidWorkExtra.json FROM dbAndroidWorkExtra WHERE uuid = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    override fun toString(): String = "DbAndroidWorkExtra.sq:fetchByUuid"
  }
}
