/*
 * Stores messages in the dbMessage table with a uuid, a groupMemberHref, a created time, an
 * optional viewed time and a json text. The two Instant columns pass through DbMessage.Adapter.
 * Save encodes them to text and every read decodes them back, so the adapter's encode and decode
 * have to be inverses or values change on a round trip. Reads are Query objects tied to the
 * dbMessage table name, and each write follows its statement with notifyQueries on that name.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import org.threeten.bp.Instant

public class DbMessageQueries(
  driver: SqlDriver,
  private val dbMessageAdapter: DbMessage.Adapter,
) : TransacterImpl(driver) {
  /**
   * created must be non-NULL and must decode through createdAdapter. viewed is decoded only when
   * the column holds a value, so a NULL gives a null Instant without calling viewedAdapter.
   */
  public fun <T : Any> fetchAll(mapper: (
    uuid: String,
    groupMemberHref: String,
    created: Instant,
    viewed: Instant?,
    json: String,
  ) -> T): Query<T> = Query(-1006625474, arrayOf("dbMessage"), driver, "DbMessage.sq",
      "fetchAll", "SELECT dbMessage.uuid, dbMessage.groupMemberHref, dbMessage.created, dbMessage.viewed, dbMessage.json FROM dbMessage") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbMessageAdapter.createdAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbMessageAdapter.viewedAdapter.decode(it) },
      cursor.getString(4)!!
    )
  }

  public fun fetchAll(): Query<DbMessage> = fetchAll { uuid, groupMemberHref, created, viewed, json ->
    DbMessage(
      uuid,
      groupMemberHref,
      created,
      viewed,
      json
    )
  }

  /**
   * Uses the same column decoding as fetchAll, limited to the row whose uuid equals the argument.
   */
  public fun <T : Any> fetchByUuid(uuid: String, mapper: (
    uuid: String,
    groupMemberHref: String,
    created: Instant,
    viewed: Instant?,
    json: String,
  ) -> T): Query<T> = FetchByUuidQuery(uuid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbMessageAdapter.createdAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3)?.let { dbMessageAdapter.viewedAdapter.decode(it) },
      cursor.getString(4)!!
    )
  }

  public fun fetchByUuid(uuid: String): Query<DbMessage> = fetchByUuid(uuid) { uuid_, groupMemberHref, created, viewed, json ->
    DbMessage(
      uuid_,
      groupMemberHref,
      created,
      viewed,
      json
    )
  }

  public fun save(dbMessage: DbMessage): QueryResult<Long> {
    // Because the statement replaces the whole row, saving a message whose viewed is null clears
    // any viewed time stored earlier for that key.
    val result = driver.execute(-378533452, """INSERT OR REPLACE INTO dbMessage (uuid, groupMemberHref, created, viewed, json) VALUES (?, ?, ?, ?, ?)""", 5) {
      bindString(0, dbMessage.uuid)
      bindString(1, dbMessage.groupMemberHref)
      bindString(2, dbMessageAdapter.createdAdapter.encode(dbMessage.created))
      // The ?.let skips the adapter for a missing viewed time, and bindString then binds NULL.
      bindString(3, dbMessage.viewed?.let { dbMessageAdapter.viewedAdapter.encode(it) })
      bindString(4, dbMessage.json)
    }
    notifyQueries(-378533452) { emit ->
      emit("dbMessage")
    }
    return result
  }

  public fun deleteByUuid(uuid: String): QueryResult<Long> {
    val result = driver.execute(-552609932, """DELETE FROM dbMessage WHERE uuid = ?""", 1) {
      bindString(0, uuid)
    }
    notifyQueries(-552609932) { emit ->
      emit("dbMessage")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // With no WHERE clause every message is removed. On an empty table the statement still
    // succeeds, and listeners are still notified.
    val result = driver.execute(-261400033, """DELETE FROM dbMessage""", 0)
    notifyQueries(-261400033) { emit ->
      emit("dbMessage")
    }
    return result
  }

  /**
   * Holds the uuid for execute and listens on all of dbMessage, so any message write re-notifies
   * this query.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbMessage", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbMessage", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-877769739, """SELECT dbMessage.uuid, dbMessage.groupMemberHref, dbMessage.created, dbMessage.viewed, dbMessage.json FROM dbMessage WHERE uuid = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    override fun toString(): String = "DbMessage.sq:fetchByUuid"
  }
}
