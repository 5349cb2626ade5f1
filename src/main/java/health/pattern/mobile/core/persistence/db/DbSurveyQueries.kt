/*
 * Stores surveys in the dbSurvey table as an href key and a json text. Reads fetch all surveys,
 * one by href, or only whether an href is present. All of them are Query objects registered
 * against the dbSurvey table name. save, deleteByHref and deleteAll each run one statement and
 * then call notifyQueries with that name, so live reads re-run after every change.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbSurveyQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column 0 is the href and column 1 the json. A NULL in either throws at the !! while rows are
   * mapped.
   */
  public fun <T : Any> fetchAll(mapper: (
    href: String,
    json: String,
  ) -> T): Query<T> = Query(1348627149, arrayOf("dbSurvey"), driver, "DbSurvey.sq",
      "fetchAll", "SELECT dbSurvey.href, dbSurvey.json FROM dbSurvey") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun fetchAll(): Query<DbSurvey> = fetchAll { href, json ->
    DbSurvey(
      href,
      json
    )
  }

  /**
   * Matches href exactly, and an unknown href yields no rows.
   */
  public fun <T : Any> fetchByHref(href: String, mapper: (
    href: String,
    json: String,
  ) -> T): Query<T> = FetchByHrefQuery(href) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * Wraps the mapper overload to return DbSurvey values.
   */
  public fun fetchByHref(href: String): Query<DbSurvey> = fetchByHref(href) { href_, json ->
    DbSurvey(
      href_,
      json
    )
  }

  /**
   * EXISTS always yields one row, false when no dbSurvey has the href.
   */
  public fun exists(href: String): Query<Boolean> = ExistsQuery(href) { cursor ->
    cursor.getBoolean(0)!!
  }

  public fun save(dbSurvey: DbSurvey): QueryResult<Long> {
    // A row clashing on its key is replaced, so saving an href already present overwrites its
    // json.
    val result = driver.execute(1132295875, """INSERT OR REPLACE INTO dbSurvey (href, json) VALUES (?, ?)""", 2) {
      bindString(0, dbSurvey.href)
      bindString(1, dbSurvey.json)
    }
    notifyQueries(1132295875) { emit ->
      emit("dbSurvey")
    }
    return result
  }

  public fun deleteByHref(href: String): QueryResult<Long> {
    // An href that is not stored leaves the table unchanged, and listeners are still notified.
    val result = driver.execute(-1352871693, """DELETE FROM dbSurvey WHERE href = ?""", 1) {
      bindString(0, href)
    }
    notifyQueries(-1352871693) { emit ->
      emit("dbSurvey")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // Clears every survey in one statement, and listeners are notified even when the table was
    // empty.
    val result = driver.execute(-263012752, """DELETE FROM dbSurvey""", 0)
    notifyQueries(-263012752) { emit ->
      emit("dbSurvey")
    }
    return result
  }

  /**
   * Holds its href for execute and listens on all of dbSurvey.
   */
  private inner class FetchByHrefQuery<out T : Any>(
    public val href: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbSurvey", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbSurvey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1866984310, """SELECT dbSurvey.href, dbSurvey.json FROM dbSurvey WHERE href = ?""", mapper, 1) {
      bindString(0, href)
    }

    override fun toString(): String = "DbSurvey.sq:fetchByHref"
  }

  /**
   * Any write to dbSurvey re-notifies this query, whatever href it touched.
   */
  private inner class ExistsQuery<out T : Any>(
    public val href: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbSurvey", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbSurvey", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1129672738, """SELECT EXISTS(SELECT 1 FROM dbSurvey WHERE href = ?)""", mapper, 1) {
      bindString(0, href)
    }

    override fun toString(): String = "DbSurvey.sq:exists"
  }
}
