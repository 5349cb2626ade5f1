/*
 * Holds measurements in the dbUnverifiedMeasurement table. Each row has an id, a groupMemberHref,
 * a collectionTime, an optional collectedFrom, an optional targetTaskHref and a measurement json.
 * collectionTime is encoded to text by DbUnverifiedMeasurement.Adapter on save and decoded on
 * every read, and the newest-first reads and the trimming deletes sort on that stored text. save
 * never removes older rows. Capping the table takes a separate call to keepMostRecent or
 * keepMostRecentByGroupMemberHref. Every write ends with notifyQueries on dbUnverifiedMeasurement,
 * so each live read, counts included, re-runs after any change.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import org.threeten.bp.Instant

public class DbUnverifiedMeasurementQueries(
  driver: SqlDriver,
  private val dbUnverifiedMeasurementAdapter: DbUnverifiedMeasurement.Adapter,
) : TransacterImpl(driver) {
  /**
   * collectedFrom and targetTaskHref are read without !!, so NULL columns reach the mapper as
   * null. collectionTime must be non-NULL and must decode through the adapter, or mapping the row
   * fails.
   */
  public fun <T : Any> fetchAll(mapper: (
    id: String,
    groupMemberHref: String,
    collectionTime: Instant,
    collectedFrom: String?,
    targetTaskHref: String?,
    measurementJson: String,
  ) -> T): Query<T> = Query(942505042, arrayOf("dbUnverifiedMeasurement"), driver, "DbUnverifiedMeasurement.sq",
      "fetchAll", "SELECT dbUnverifiedMeasurement.id, dbUnverifiedMeasurement.groupMemberHref, dbUnverifiedMeasurement.collectionTime, dbUnverifiedMeasurement.collectedFrom, dbUnverifiedMeasurement.targetTaskHref, dbUnverifiedMeasurement.measurementJson FROM dbUnverifiedMeasurement") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbUnverifiedMeasurementAdapter.collectionTimeAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!
    )
  }

  public fun fetchAll(): Query<DbUnverifiedMeasurement> = fetchAll { id, groupMemberHref, collectionTime, collectedFrom, targetTaskHref, measurementJson ->
    DbUnverifiedMeasurement(
      id,
      groupMemberHref,
      collectionTime,
      collectedFrom,
      targetTaskHref,
      measurementJson
    )
  }

  /**
   * Matches id exactly. An unknown id yields zero rows.
   */
  public fun <T : Any> fetchById(id: String, mapper: (
    id: String,
    groupMemberHref: String,
    collectionTime: Instant,
    collectedFrom: String?,
    targetTaskHref: String?,
    measurementJson: String,
  ) -> T): Query<T> = FetchByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbUnverifiedMeasurementAdapter.collectionTimeAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!
    )
  }

  /**
   * Wraps the mapper overload to return DbUnverifiedMeasurement values.
   */
  public fun fetchById(id: String): Query<DbUnverifiedMeasurement> = fetchById(id) { id_, groupMemberHref, collectionTime, collectedFrom, targetTaskHref, measurementJson ->
    DbUnverifiedMeasurement(
      id_,
      groupMemberHref,
      collectionTime,
      collectedFrom,
      targetTaskHref,
      measurementJson
    )
  }

  /**
   * Latest collectionTime first. Times are compared as encoded text, so the adapter's encoding
   * must sort in time order.
   */
  public fun <T : Any> fetchMostRecent(mapper: (
    id: String,
    groupMemberHref: String,
    collectionTime: Instant,
    collectedFrom: String?,
    targetTaskHref: String?,
    measurementJson: String,
  ) -> T): Query<T> = Query(-1804319763, arrayOf("dbUnverifiedMeasurement"), driver,
      "DbUnverifiedMeasurement.sq", "fetchMostRecent", "SELECT dbUnverifiedMeasurement.id, dbUnverifiedMeasurement.groupMemberHref, dbUnverifiedMeasurement.collectionTime, dbUnverifiedMeasurement.collectedFrom, dbUnverifiedMeasurement.targetTaskHref, dbUnverifiedMeasurement.measurementJson FROM dbUnverifiedMeasurement ORDER BY collectionTime DESC") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbUnverifiedMeasurementAdapter.collectionTimeAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!
    )
  }

  /**
   * Builds DbUnverifiedMeasurement values with the same newest-first order as the mapper overload.
   */
  public fun fetchMostRecent(): Query<DbUnverifiedMeasurement> = fetchMostRecent { id, groupMemberHref, collectionTime, collectedFrom, targetTaskHref, measurementJson ->
    DbUnverifiedMeasurement(
      id,
      groupMemberHref,
      collectionTime,
      collectedFrom,
      targetTaskHref,
      measurementJson
    )
  }

  /**
   * COUNT(*) always returns exactly one non-NULL row, 0 for an empty table, so the !! does not
   * throw here.
   */
  public fun count(): Query<Long> = Query(-1216927452, arrayOf("dbUnverifiedMeasurement"), driver,
      "DbUnverifiedMeasurement.sq", "count", "SELECT COUNT(*) FROM dbUnverifiedMeasurement") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The group member's measurements, latest collectionTime first.
   */
  public fun <T : Any> fetchMostRecentByGroupMemberHref(groupMemberHref: String, mapper: (
    id: String,
    groupMemberHref: String,
    collectionTime: Instant,
    collectedFrom: String?,
    targetTaskHref: String?,
    measurementJson: String,
  ) -> T): Query<T> = FetchMostRecentByGroupMemberHrefQuery(groupMemberHref) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      dbUnverifiedMeasurementAdapter.collectionTimeAdapter.decode(cursor.getString(2)!!),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!
    )
  }

  /**
   * Wraps the mapper overload for one member. Rows of other members are never included.
   */
  public fun fetchMostRecentByGroupMemberHref(groupMemberHref: String): Query<DbUnverifiedMeasurement> = fetchMostRecentByGroupMemberHref(groupMemberHref) { id, groupMemberHref_, collectionTime, collectedFrom, targetTaskHref, measurementJson ->
    DbUnverifiedMeasurement(
      id,
      groupMemberHref_,
      collectionTime,
      collectedFrom,
      targetTaskHref,
      measurementJson
    )
  }

  /**
   * Counts only rows whose groupMemberHref matches exactly, giving 0 for a member with no
   * measurements.
   */
  public fun countByGroupMemberHref(groupMemberHref: String): Query<Long> = CountByGroupMemberHrefQuery(groupMemberHref) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Deletes every row but the count with the latest collectionTime.
   */
  public fun keepMostRecent(count: Long): QueryResult<Long> {
    // Example: with five rows and a count of 3, the subquery picks the 3 latest ids and the 2
    // older rows are deleted. A count of 0 leaves the subquery empty, so NOT IN holds for every
    // row and the table is emptied. A negative count means no limit in SQLite, so nothing is
    // deleted. Rows tied on collectionTime at the cut are kept or dropped in no set order.
    val result = driver.execute(-1896147794, """
        |DELETE FROM dbUnverifiedMeasurement WHERE id NOT IN (
        |    SELECT id FROM dbUnverifiedMeasurement ORDER BY collectionTime DESC LIMIT ?
        |)
        """.trimMargin(), 1) {
      bindLong(0, count)
    }
    notifyQueries(-1896147794) { emit ->
      emit("dbUnverifiedMeasurement")
    }
    return result
  }

  /**
   * Deletes every row of the group member but the count with the latest collectionTime.
   */
  public fun keepMostRecentByGroupMemberHref(groupMemberHref: String, count: Long): QueryResult<Long> {
    // groupMemberHref is bound twice because the DELETE and the inner SELECT each take a
    // placeholder. Both receive the same value, so the ranking covers only this member's rows.
    // Example: member A has 4 rows and B has 2, and a count of 1 deletes A's 3 older rows while
    // B's rows stay.
    val result = driver.execute(192745567, """
        |DELETE FROM dbUnverifiedMeasurement WHERE groupMemberHref = ? AND id NOT IN (
        |    SELECT id FROM dbUnverifiedMeasurement WHERE groupMemberHref = ? ORDER BY collectionTime DESC LIMIT ?
        |)
        """.trimMargin(), 3) {
      bindString(0, groupMemberHref)
      bindString(1, groupMemberHref)
      bindLong(2, count)
    }
    notifyQueries(192745567) { emit ->
      emit("dbUnverifiedMeasurement")
    }
    return result
  }

  public fun save(dbUnverifiedMeasurement: DbUnverifiedMeasurement): QueryResult<Long> {
    // A row with a clashing key is replaced. A null collectedFrom or targetTaskHref is bound as
    // NULL, which clears any value stored before.
    val result = driver.execute(-38792504, """INSERT OR REPLACE INTO dbUnverifiedMeasurement (id, groupMemberHref, collectionTime, collectedFrom, targetTaskHref, measurementJson) VALUES (?, ?, ?, ?, ?, ?)""", 6) {
      bindString(0, dbUnverifiedMeasurement.id)
      bindString(1, dbUnverifiedMeasurement.groupMemberHref)
      // The encoded text is what ORDER BY collectionTime compares, so this encoding decides the
      // newest-first order.
      bindString(2, dbUnverifiedMeasurementAdapter.collectionTimeAdapter.encode(dbUnverifiedMeasurement.collectionTime))
      bindString(3, dbUnverifiedMeasurement.collectedFrom)
      bindString(4, dbUnverifiedMeasurement.targetTaskHref)
      bindString(5, dbUnverifiedMeasurement.measurementJson)
    }
    notifyQueries(-38792504) { emit ->
      emit("dbUnverifiedMeasurement")
    }
    return result
  }

  public fun deleteById(id: String): QueryResult<Long> {
    // An unknown id deletes nothing, and listeners are still notified.
    val result = driver.execute(995259688, """DELETE FROM dbUnverifiedMeasurement WHERE id = ?""", 1) {
      bindString(0, id)
    }
    notifyQueries(995259688) { emit ->
      emit("dbUnverifiedMeasurement")
    }
    return result
  }

  public fun deleteByGroupMemberHref(groupMemberHref: String): QueryResult<Long> {
    // Removes all of one member's measurements and leaves other members' rows alone.
    val result = driver.execute(-1039141417, """DELETE FROM dbUnverifiedMeasurement WHERE groupMemberHref = ?""", 1) {
      bindString(0, groupMemberHref)
    }
    notifyQueries(-1039141417) { emit ->
      emit("dbUnverifiedMeasurement")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    // Empties the table, so count returns 0 afterward.
    val result = driver.execute(32103819, """DELETE FROM dbUnverifiedMeasurement""", 0)
    notifyQueries(32103819) { emit ->
      emit("dbUnverifiedMeasurement")
    }
    return result
  }

  /**
   * Holds the id for execute and listens on the whole table, so any save or delete notifies it.
   */
  private inner class FetchByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbUnverifiedMeasurement", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbUnverifiedMeasurement", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-847073471, """SELECT dbUnverifiedMeasurement.id, dbUnverifiedMeasurement.groupMemberHref, dbUnverifiedMeasurement.collectionTime, dbUnverifiedMeasurement.collectedFrom, dbUnverifiedMeasurement.targetTaskHref, dbUnverifiedMeasurement.measurementJson FROM dbUnverifiedMeasurement WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "DbUnverifiedMeasurement.sq:fetchById"
  }

  private inner class FetchMostRecentByGroupMemberHrefQuery<out T : Any>(
    public val groupMemberHref: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbUnverifiedMeasurement", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbUnverifiedMeasurement", listener = listener)
    }

    /**
     * The descending sort compares encoded collectionTime text, the same rule that fetchMostRecent
     * depends on.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1349622016, """SELECT dbUnverifiedMeasurement.id, dbUnverifiedMeasurement.groupMemberHref, dbUnverifiedMeasurement.collectionTime, dbUnverifiedMeasurement.collectedFrom, dbUnverifiedMeasurement.targetTaskHref, dbUnverifiedMeasurement.measurementJson FROM dbUnverifiedMeasurement WHERE groupMemberHref = ? ORDER BY collectionTime DESC""", mapper, 1) {
      bindString(0, groupMemberHref)
    }

    override fun toString(): String = "DbUnverifiedMeasurement.sq:fetchMostRecentByGroupMemberHref"
  }

  /**
   * A live per-member count re-runs after writes for any member, because it listens on the whole
   * table.
   */
  private inner class CountByGroupMemberHrefQuery<out T : Any>(
    public val groupMemberHref: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbUnverifiedMeasurement", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbUnverifiedMeasurement", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1802090153, """SELECT COUNT(*) FROM dbUnverifiedMeasurement WHERE groupMemberHref = ?""", mapper, 1) {
      bindString(0, groupMemberHref)
    }

    override fun toString(): String = "DbUnverifiedMeasurement.sq:countByGroupMemberHref"
  }
}
