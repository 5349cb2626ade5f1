/*
 * Reads, inserts and clears rows of the dbAdHocTaskTemplate table through a SqlDriver, turning
 * each row's three text columns into a DbAdHocTaskTemplate or into whatever type a caller's mapper
 * builds. Each write runs its statement and then calls notifyQueries for the table name, so any
 * listened-to Query from fetchAll is told to re-run.
 */
package health.pattern.mobile.core.persistence.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver

public class DbAdHocTaskTemplateQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The cursor's !! means a null in any of the three columns throws instead of reaching the
   * mapper.
   */
  public fun <T : Any> fetchAll(mapper: (
    groupMemberHref: String,
    type: String,
    json: String,
  ) -> T): Query<T> = Query(1899606543, arrayOf("dbAdHocTaskTemplate"), driver, "DbAdHocTaskTemplate.sq",
      "fetchAll", "SELECT dbAdHocTaskTemplate.groupMemberHref, dbAdHocTaskTemplate.type, dbAdHocTaskTemplate.json FROM dbAdHocTaskTemplate") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!
    )
  }

  public fun fetchAll(): Query<DbAdHocTaskTemplate> = fetchAll { groupMemberHref, type, json ->
    DbAdHocTaskTemplate(
      groupMemberHref,
      type,
      json
    )
  }

  public fun save(dbAdHocTaskTemplate: DbAdHocTaskTemplate): QueryResult<Long> {
    // A plain INSERT with no OR REPLACE clause, so if the table has a unique key, a duplicate
    // fails under SQLite's default abort instead of overwriting the stored row.
    val result = driver.execute(-66146555, """INSERT INTO dbAdHocTaskTemplate (groupMemberHref, type, json) VALUES (?, ?, ?)""", 3) {
      bindString(0, dbAdHocTaskTemplate.groupMemberHref)
      bindString(1, dbAdHocTaskTemplate.type)
      bindString(2, dbAdHocTaskTemplate.json)
    }
    notifyQueries(-66146555) { emit ->
      emit("dbAdHocTaskTemplate")
    }
    return result
  }

  public fun deleteAll(): QueryResult<Long> {
    val result = driver.execute(-362520722, """DELETE FROM dbAdHocTaskTemplate""", 0)
    notifyQueries(-362520722) { emit ->
      emit("dbAdHocTaskTemplate")
    }
    return result
  }
}
