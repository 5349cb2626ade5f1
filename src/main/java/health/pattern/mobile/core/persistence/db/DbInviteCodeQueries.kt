/*
 * Keeps invite codes in the dbInviteCode table: fetch returns only the first row, save inserts or
 * replaces a conflicting row, and delete empties the table.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class DbInviteCodeQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Maps column 0 to href and column 1 to json, and a null in either throws.
   */
  public fun <T : Any> fetch(mapper: (href: String, json: String) -> T): Query<T> = Query(892579454,
      arrayOf("dbInviteCode"), driver, "DbInviteCode.sq", "fetch", "SELECT * FROM dbInviteCode LIMIT 1", { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!
      )
    })

  public fun fetch(): Query<DbInviteCode> = fetch { href, json ->
    DbInviteCode(
      href,
      json
    )
  }

  public fun save(dbInviteCode: DbInviteCode) {
    driver.execute(-247918279, """INSERT OR REPLACE INTO dbInviteCode VALUES (?, ?)""", 2) {
          bindString(0, dbInviteCode.href)
          bindString(1, dbInviteCode.json)
        }
    // Notifying after the write lets listening fetch queries re-run, and without it they would
    // keep stale results.
    notifyQueries(-247918279) { emit -> emit("dbInviteCode") }
  }

  public fun delete() {
    driver.execute(1842665063, """DELETE FROM dbInviteCode""", 0)
    notifyQueries(1842665063) { emit -> emit("dbInviteCode") }
  }
}
