/*
 * Keeps the platform configuration JSON in dbPlatformConfig: fetch reads at most one row and
 * re-runs when save or delete notify that table name.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class DbPlatformConfigQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun fetch(): Query<String> = Query(2103740511, arrayOf("dbPlatformConfig"), driver, "DbPlatformConfig.sq", "fetch", """SELECT dbPlatformConfig.json FROM dbPlatformConfig LIMIT 1""") { cursor ->
    cursor.getString(0)!!
  }

  public fun save(dbPlatformConfig: DbPlatformConfig): QueryResult<Long> {
    // INSERT OR REPLACE removes any existing row that conflicts on a unique constraint before
    // inserting the new one.
    val result = driver.execute(-763037896, """INSERT OR REPLACE INTO dbPlatformConfig (json) VALUES (?)""", 1) {
			bindString(0, dbPlatformConfig.json)
		}
    notifyQueries(-763037896) { emit ->
      emit("dbPlatformConfig")
    }
    return result
  }

  public fun delete(): QueryResult<Long> {
    // Clears every row, after which fetch yields no result.
    val result = driver.execute(733952166, """DELETE FROM dbPlatformConfig""", 0)
    notifyQueries(733952166) { emit ->
      emit("dbPlatformConfig")
    }
    return result
  }
}
