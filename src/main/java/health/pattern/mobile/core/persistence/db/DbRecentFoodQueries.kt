/*
 * Keeps recently used foods in the dbRecentFood table as an identifier, a uses count and a food
 * json. The reads are a lookup by identifier and a top-N by uses, both returned as Query objects
 * tied to the dbRecentFood table name. save is the only write, and it writes the uses value it is
 * given. Raising a count therefore means reading the row, adding to uses and saving it back, after
 * which notifyQueries tells live reads to re-run.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbRecentFoodQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column 1 is read with getLong, so uses arrives as a Long. A NULL there throws at the !!.
   */
  public fun <T : Any> fetchByIdentifier(identifier: String, mapper: (
    identifier: String,
    uses: Long,
    foodJson: String,
  ) -> T): Query<T> = FetchByIdentifierQuery(identifier) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchByIdentifier(identifier: String): Query<DbRecentFood> = fetchByIdentifier(identifier) { identifier_, uses, foodJson ->
    DbRecentFood(
      identifier_,
      uses,
      foodJson
    )
  }

  /**
   * Most used first; rows with equal uses come back in no set order.
   */
  public fun <T : Any> fetchMostUsed(limit: Long, mapper: (
    identifier: String,
    uses: Long,
    foodJson: String,
  ) -> T): Query<T> = FetchMostUsedQuery(limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * Wraps the mapper overload to build DbRecentFood values in the same descending uses order.
   */
  public fun fetchMostUsed(limit: Long): Query<DbRecentFood> = fetchMostUsed(limit) { identifier, uses, foodJson ->
    DbRecentFood(
      identifier,
      uses,
      foodJson
    )
  }

  public fun save(dbRecentFood: DbRecentFood): QueryResult<Long> {
    // Writes all three columns from the given value. A clashing row is replaced outright, so the
    // stored uses becomes exactly dbRecentFood.uses, not a sum.
    val result = driver.execute(-1912065342, """INSERT OR REPLACE INTO dbRecentFood (identifier, uses, foodJson) VALUES (?, ?, ?)""", 3) {
      bindString(0, dbRecentFood.identifier)
      bindLong(1, dbRecentFood.uses)
      bindString(2, dbRecentFood.foodJson)
    }
    notifyQueries(-1912065342) { emit ->
      emit("dbRecentFood")
    }
    return result
  }

  private inner class FetchByIdentifierQuery<out T : Any>(
    public val identifier: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbRecentFood", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbRecentFood", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1209724693, """SELECT dbRecentFood.identifier, dbRecentFood.uses, dbRecentFood.foodJson FROM dbRecentFood WHERE identifier = ?""", mapper, 1) {
      bindString(0, identifier)
    }

    override fun toString(): String = "DbRecentFood.sq:fetchByIdentifier"
  }

  /**
   * limit is fixed at construction, so asking for a different size means calling fetchMostUsed
   * again.
   */
  private inner class FetchMostUsedQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbRecentFood", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbRecentFood", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1469996821, """SELECT dbRecentFood.identifier, dbRecentFood.uses, dbRecentFood.foodJson FROM dbRecentFood ORDER BY uses DESC LIMIT ?""", mapper, 1) {
      // Example: with uses 9, 4, 4 and 1 and a limit of 2, the 9 comes back plus one of the two
      // 4s. A limit of 0 yields no rows, and a negative limit leaves SQLite with no upper bound,
      // so every row returns.
      bindLong(0, limit)
    }

    override fun toString(): String = "DbRecentFood.sq:fetchMostUsed"
  }
}
