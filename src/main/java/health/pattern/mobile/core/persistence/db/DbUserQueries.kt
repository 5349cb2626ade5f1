/*
 * Queries for the dbUser table, which is read as a single row. fetch wraps the SELECT in an
 * observable Query; save and delete each run their statement and then notify listeners of
 * "dbUser", so active fetch queries re-run.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class DbUserQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Only the first row returned is mapped, and both columns are asserted non-null.
   */
  public fun <T : Any> fetch(mapper: (uuid: String, json: String) -> T): Query<T> = Query(382040297,
      arrayOf("dbUser"), driver, "DbUser.sq", "fetch", "SELECT * FROM dbUser LIMIT 1") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun fetch(): Query<DbUser> = fetch { uuid, json ->
    DbUser(
      uuid,
      json
    )
  }

  public fun save(dbUser: DbUser) {
    driver.execute(1952370030, """INSERT OR REPLACE INTO dbUser VALUES (?, ?)""", 2) {
      bindString(0, dbUser.uuid)
      bindString(1, dbUser.json)
    }
    notifyQueries(1952370030) { emit ->
      emit("dbUser")
    }
  }

  public fun delete() {
    driver.execute(-1099146916, """DELETE FROM dbUser""", 0)
    notifyQueries(-1099146916) { emit ->
      emit("dbUser")
    }
  }
}
