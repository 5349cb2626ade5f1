/*
 * Reads and writes rows of the dbAndroidLargeState table, each a string key with a byte-array
 * payload, through a SQLDelight driver. Both fetch methods hand each cursor row to a mapper, and
 * the overloads without a mapper build DbAndroidLargeState values from it. Every write runs its
 * statement and then notifies listeners of the table, so any live fetchAll or fetchByKey query is
 * told to re-run, whichever rows changed.
 */
package health.pattern.mobile.core.persistence.db.android

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbAndroidLargeStateQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, 0 for key and 1 for bundleData, matching the SELECT order; the
   * !! throws if either column is null.
   */
  public fun <T : Any> fetchAll(mapper: (
    key: String,
    bundleData: ByteArray,
  ) -> T): Query<T> = Query(1769701276, arrayOf("dbAndroidLargeState"), driver, "DbAndroidLargeState.sq",
      "fetchAll", "SELECT dbAndroidLargeState.key, dbAndroidLargeState.bundleData FROM dbAndroidLargeState") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getBytes(1)!!
    )
  }

  public fun fetchAll(): Query<DbAndroidLargeState> = fetchAll { key, bundleData ->
    DbAndroidLargeState(
      key,
      bundleData
    )
  }

  public fun <T : Any> fetchByKey(key: String, mapper: (
    key: String,
    bundleData: ByteArray,
  ) -> T): Query<T> = FetchByKeyQuery(key) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getBytes(1)!!
    )
  }

  /**
   * key_ keeps the lambda parameter from shadowing the key argument.
   */
  public fun fetchByKey(key: String): Query<DbAndroidLargeState> = fetchByKey(key) { key_, bundleData ->
    DbAndroidLargeState(
      key_,
      bundleData
    )
  }

  public fun save(dbAndroidLargeState: DbAndroidLargeState): QueryResult<Long> {
    // OR REPLACE makes a row that breaks a uniqueness constraint get replaced instead of the
    // insert failing.
    val result = driver.execute(-1186510062, """INSERT OR REPLACE INTO dbAndroidLargeState (key, bundleData) VALUES (?, ?)""", 2) {
      bindString(0, dbAndroidLargeState.key)
      bindBytes(1, dbAndroidLargeState.bundleData)
    }
    notifyQueries(-1186510062) { emit ->
      emit("dbAndroidLargeState")
    }
    return result
  }

  public fun deleteByKey(key: String): QueryResult<Long> {
    // A key that matches no row deletes nothing, yet listeners are still notified below.
    val result = driver.execute(-731056024, """DELETE FROM dbAndroidLargeState WHERE key = ?""", 1) {
      bindString(0, key)
    }
    notifyQueries(-731056024) { emit ->
      emit("dbAndroidLargeState")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-94616703, """DELETE FROM dbAndroidLargeState""", 0)
    notifyQueries(-94616703) { emit ->
      emit("dbAndroidLargeState")
    }
    return result
  }

  /**
   * Runs its SELECT anew on each execute, binding key to the one placeholder; listeners attach to
   * the whole table, so a write to any key notifies this query.
   */
  private inner class FetchByKeyQuery<out T : Any>(
    public val key: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbAndroidLargeState", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbAndroidLargeState", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-122840637, """SELECT dbAndroidLargeState.key, dbAndroidLargeState.bundleData FROM dbAndroidLargeState WHERE key = ?""", mapper, 1) {
      bindString(0, key)
    }

    override fun toString(): String = "DbAndroidLargeState.sq:fetchByKey"
  }
}
