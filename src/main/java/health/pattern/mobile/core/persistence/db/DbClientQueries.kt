/*
 * Keeps one client record in the dbClient table: fetch reads a single row, save inserts or
 * replaces a conflicting row, and delete empties the table, each write then notifying dbClient
 * listeners.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class DbClientQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position, 0 as uuid and 1 as json, and a null in either throws.
   */
  public fun <T : Any> fetch(mapper: (uuid: String, json: String) -> T): Query<T> = Query(-817647895,
      arrayOf("dbClient"), driver, "DbClient.sq", "fetch", "SELECT * FROM dbClient LIMIT 1", { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!
      )
    })

  public fun fetch(): Query<DbClient> = fetch { uuid, json ->
    DbClient(
      uuid,
      json
    )
  }

  public fun save(dbClient: DbClient) {
    driver.execute(943839086, """INSERT OR REPLACE INTO dbClient VALUES (?, ?)""", 2) {
          bindString(0, dbClient.uuid)
          bindString(1, dbClient.json)
        }
    notifyQueries(943839086) { emit -> emit("dbClient") }
  }

  public fun delete() {
    driver.execute(365224796, """DELETE FROM dbClient""", 0)
    notifyQueries(365224796) { emit -> emit("dbClient") }
  }
}
