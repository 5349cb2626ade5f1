/*
 * Implements the log database connection on a SQLDelight driver: transactions come from
 * TransacterImpl, and log-table queries come from DbInAppLogQueries built on the same driver and
 * column adapter. The nested Schema creates the single log table at version 1.
 */
package health.pattern.mobile.core.persistence.logdb.corepersistence

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import health.pattern.mobile.core.persistence.logdb.DbInAppLog
import health.pattern.mobile.core.persistence.logdb.DbInAppLogQueries
import health.pattern.mobile.core.persistence.logdb.PatternLogDatabaseConnection

internal class PatternLogDatabaseConnectionImpl(
  driver: SqlDriver,
  dbInAppLogAdapter: DbInAppLog.Adapter,
) : TransacterImpl(driver), PatternLogDatabaseConnection {
  override val dbInAppLogQueries: DbInAppLogQueries = DbInAppLogQueries(driver, dbInAppLogAdapter)

  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // The table has no primary key or unique constraint, so identical log rows can be stored
      // more than once.
      driver.execute(null, """
          |CREATE TABLE dbInAppLog  (
          |    date TEXT NOT NULL,
          |    level INTEGER NOT NULL,
          |    message TEXT NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Runs no statements for any pair of versions and never invokes the callbacks.
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
