/*
 * Persists challenges in dbChallenge, each row holding an href, a groupMemberHref and JSON text.
 * Reads come as the full list or a lookup by href, and writes save one row, delete by href or
 * clear the table. groupMemberHref is stored and returned but never used to filter. Each write
 * notifies the table's listeners after its statement, so queries from fetchAll and fetchByHref are
 * both told to refresh.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbChallengeQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun <T : Any> fetchAll(mapper: (
    href: String,
    groupMemberHref: String,
    json: String,
  ) -> T): Query<T> = Query(-798861542, arrayOf("dbChallenge"), driver, "DbChallenge.sq",
      "fetchAll", "SELECT dbChallenge.href, dbChallenge.groupMemberHref, dbChallenge.json FROM dbChallenge") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchAll(): Query<DbChallenge> = fetchAll { href, groupMemberHref, json ->
    DbChallenge(
      href,
      groupMemberHref,
      json
    )
  }

  /**
   * The href argument is kept in FetchByHrefQuery and bound on every execution. A null in any
   * column makes !! throw while mapping.
   */
  public fun <T : Any> fetchByHref(href: String, mapper: (
    href: String,
    groupMemberHref: String,
    json: String,
  ) -> T): Query<T> = FetchByHrefQuery(href) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchByHref(href: String): Query<DbChallenge> = fetchByHref(href) { href_, groupMemberHref, json ->
    DbChallenge(
      href_,
      groupMemberHref,
      json
    )
  }

  public fun save(dbChallenge: DbChallenge): QueryResult<Long> {
    // INSERT OR REPLACE upserts when href is a unique key. Re-saving an href with a new
    // groupMemberHref replaces the whole row rather than only updating that column.
    val result = driver.execute(-1814982256, """INSERT OR REPLACE INTO dbChallenge (href, groupMemberHref, json) VALUES (?, ?, ?)""", 3) {
      bindString(0, dbChallenge.href)
      bindString(1, dbChallenge.groupMemberHref)
      bindString(2, dbChallenge.json)
    }
    notifyQueries(-1814982256) { emit ->
      emit("dbChallenge")
    }
    return result
  }

  /**
   * Deleting an href that is absent still notifies listeners, and the result reports 0 affected
   * rows.
   */
  public fun deleteByHref(href: String): QueryResult<Long> {
    val result = driver.execute(432262848, """DELETE FROM dbChallenge WHERE href = ?""", 1) {
      bindString(0, href)
    }
    notifyQueries(432262848) { emit ->
      emit("dbChallenge")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(1884314563, """DELETE FROM dbChallenge""", 0)
    notifyQueries(1884314563) { emit ->
      emit("dbChallenge")
    }
    return result
  }

  /**
   * Notification works on the whole table, so any challenge write re-notifies every open
   * fetchByHref query, whatever href it is bound to.
   */
  private inner class FetchByHrefQuery<out T : Any>(
    public val href: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbChallenge", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbChallenge", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-430735351, """SELECT dbChallenge.href, dbChallenge.groupMemberHref, dbChallenge.json FROM dbChallenge WHERE href = ?""", mapper, 1) {
      bindString(0, href)
    }

    override fun toString(): String = "DbChallenge.sq:fetchByHref"
  }
}
