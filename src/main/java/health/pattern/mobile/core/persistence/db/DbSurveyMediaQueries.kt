/*
 * Caches survey media in the dbSurveyMedia table, keyed by href, with a content type and the raw
 * bytes. Reads fetch all media, one href, or just whether an href is stored. Each is a Query tied
 * to the dbSurveyMedia table name. Save and the deletes run one statement each and then call
 * notifyQueries on that name, which re-runs live reads, including exists.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbSurveyMediaQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column 2 is read with getBytes, so data_ arrives as a ByteArray. A NULL there throws at the
   * !!.
   */
  public fun <T : Any> fetchAll(mapper: (
    href: String,
    contentType: String,
    data_: ByteArray,
  ) -> T): Query<T> = Query(-1439657887, arrayOf("dbSurveyMedia"), driver, "DbSurveyMedia.sq",
      "fetchAll", "SELECT dbSurveyMedia.href, dbSurveyMedia.contentType, dbSurveyMedia.data FROM dbSurveyMedia") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!
    )
  }

  public fun fetchAll(): Query<DbSurveyMedia> = fetchAll { href, contentType, data_ ->
    DbSurveyMedia(
      href,
      contentType,
      data_
    )
  }

  /**
   * Matches href exactly. An unstored href gives zero rows.
   */
  public fun <T : Any> fetchByHref(href: String, mapper: (
    href: String,
    contentType: String,
    data_: ByteArray,
  ) -> T): Query<T> = FetchByHrefQuery(href) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!
    )
  }

  /**
   * Wraps the mapper overload to produce DbSurveyMedia values for the matching href.
   */
  public fun fetchByHref(href: String): Query<DbSurveyMedia> = fetchByHref(href) { href_, contentType, data_ ->
    DbSurveyMedia(
      href_,
      contentType,
      data_
    )
  }

  /**
   * EXISTS always yields one row, false when no dbSurveyMedia has the href.
   */
  public fun exists(href: String): Query<Boolean> = ExistsQuery(href) { cursor ->
    cursor.getBoolean(0)!!
  }

  public fun save(dbSurveyMedia: DbSurveyMedia): QueryResult<Long> {
    // A row whose key clashes with this one is replaced, so re-saving an href overwrites its
    // content type and bytes together.
    val result = driver.execute(633701975, """INSERT OR REPLACE INTO dbSurveyMedia (href, contentType, data) VALUES (?, ?, ?)""", 3) {
      bindString(0, dbSurveyMedia.href)
      bindString(1, dbSurveyMedia.contentType)
      // bindBytes stores the array as a blob, so the bytes come back unchanged through getBytes.
      bindBytes(2, dbSurveyMedia.data_)
    }
    notifyQueries(633701975) { emit ->
      emit("dbSurveyMedia")
    }
    return result
  }

  public fun deleteByHref(href: String): QueryResult<Long> {
    // Removing an href that is not stored affects no rows, and listeners are still notified.
    val result = driver.execute(-2085221241, """DELETE FROM dbSurveyMedia WHERE href = ?""", 1) {
      bindString(0, href)
    }
    notifyQueries(-2085221241) { emit ->
      emit("dbSurveyMedia")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // Removes all cached media in one statement.
    val result = driver.execute(-800502948, """DELETE FROM dbSurveyMedia""", 0)
    notifyQueries(-800502948) { emit ->
      emit("dbSurveyMedia")
    }
    return result
  }

  /**
   * Binds the href given at construction. A different href needs a new query.
   */
  private inner class FetchByHrefQuery<out T : Any>(
    public val href: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbSurveyMedia", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbSurveyMedia", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(734981474, """SELECT dbSurveyMedia.href, dbSurveyMedia.contentType, dbSurveyMedia.data FROM dbSurveyMedia WHERE href = ?""", mapper, 1) {
      bindString(0, href)
    }

    override fun toString(): String = "DbSurveyMedia.sq:fetchByHref"
  }

  /**
   * Registered on the whole dbSurveyMedia table, so saving or deleting any href makes a live
   * exists check re-run.
   */
  private inner class ExistsQuery<out T : Any>(
    public val href: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbSurveyMedia", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbSurveyMedia", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1277695306, """SELECT EXISTS(SELECT 1 FROM dbSurveyMedia WHERE href = ?)""", mapper, 1) {
      bindString(0, href)
    }

    override fun toString(): String = "DbSurveyMedia.sq:exists"
  }
}
