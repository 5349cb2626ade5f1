/*
 * Defines the log database as a Transacter that exposes DbInAppLogQueries. Calling the companion
 * with a driver and an adapter builds an instance through the newInstance extension on this
 * interface's class. Schema reads that same class's schema extension.
 */
package health.pattern.mobile.core.persistence.logdb

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import health.pattern.mobile.core.persistence.logdb.corepersistence.newInstance
import health.pattern.mobile.core.persistence.logdb.corepersistence.schema

public interface PatternLogDatabaseConnection : Transacter {
  public val dbInAppLogQueries: DbInAppLogQueries

  public companion object {
    public operator fun invoke(driver: SqlDriver,
      dbInAppLogAdapter: DbInAppLog.Adapter): PatternLogDatabaseConnection =
        PatternLogDatabaseConnection::class.newInstance(driver, dbInAppLogAdapter)

    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = PatternLogDatabaseConnection::class.schema
  }
}
