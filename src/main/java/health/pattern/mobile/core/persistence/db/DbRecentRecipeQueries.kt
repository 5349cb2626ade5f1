/*
 * Keeps recently used recipes in the dbRecentRecipe table as a uuid, a uses count and a recipe
 * json. Callers read one recipe by uuid or the top N by uses, and both are Query objects tied to
 * the dbRecentRecipe table name. save is the only write. It stores whatever uses value it
 * receives, so counting a use is a read, an increment and a save, and notifyQueries then re-runs
 * live reads.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DbRecentRecipeQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Column positions follow the SELECT: 0 uuid, 1 uses, 2 recipeJson. A NULL in any of them throws
   * at its !!.
   */
  public fun <T : Any> fetchByUuid(uuid: String, mapper: (
    uuid: String,
    uses: Long,
    recipeJson: String,
  ) -> T): Query<T> = FetchByUuidQuery(uuid) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchByUuid(uuid: String): Query<DbRecentRecipe> = fetchByUuid(uuid) { uuid_, uses, recipeJson ->
    DbRecentRecipe(
      uuid_,
      uses,
      recipeJson
    )
  }

  /**
   * Most used first; rows with equal uses come back in no set order.
   */
  public fun <T : Any> fetchMostUsed(limit: Long, mapper: (
    uuid: String,
    uses: Long,
    recipeJson: String,
  ) -> T): Query<T> = FetchMostUsedQuery(limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  }

  /**
   * Builds DbRecentRecipe values from the mapper overload and keeps the descending uses order.
   */
  public fun fetchMostUsed(limit: Long): Query<DbRecentRecipe> = fetchMostUsed(limit) { uuid, uses, recipeJson ->
    DbRecentRecipe(
      uuid,
      uses,
      recipeJson
    )
  }

  public fun save(dbRecentRecipe: DbRecentRecipe): QueryResult<Long> {
    // A stored row with a clashing key is replaced, so uses ends up equal to dbRecentRecipe.uses
    // rather than being added to.
    val result = driver.execute(1864786354, """INSERT OR REPLACE INTO dbRecentRecipe (uuid, uses, recipeJson) VALUES (?, ?, ?)""", 3) {
      bindString(0, dbRecentRecipe.uuid)
      bindLong(1, dbRecentRecipe.uses)
      bindString(2, dbRecentRecipe.recipeJson)
    }
    notifyQueries(1864786354) { emit ->
      emit("dbRecentRecipe")
    }
    return result
  }

  /**
   * Looks up a single uuid but listens on the whole table, so saving any recipe notifies it.
   */
  private inner class FetchByUuidQuery<out T : Any>(
    public val uuid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbRecentRecipe", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbRecentRecipe", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(618830391, """SELECT dbRecentRecipe.uuid, dbRecentRecipe.uses, dbRecentRecipe.recipeJson FROM dbRecentRecipe WHERE uuid = ?""", mapper, 1) {
      bindString(0, uuid)
    }

    override fun toString(): String = "DbRecentRecipe.sq:fetchByUuid"
  }

  private inner class FetchMostUsedQuery<out T : Any>(
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("dbRecentRecipe", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("dbRecentRecipe", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(258866725, """SELECT dbRecentRecipe.uuid, dbRecentRecipe.uses, dbRecentRecipe.recipeJson FROM dbRecentRecipe ORDER BY uses DESC LIMIT ?""", mapper, 1) {
      // Example: with uses 7, 3 and 3 and a limit of 2, the 7 and one of the 3s are returned. A
      // limit of 0 returns nothing, and a negative limit places no upper bound, so every row comes
      // back.
      bindLong(0, limit)
    }

    override fun toString(): String = "DbRecentRecipe.sq:fetchMostUsed"
  }
}
