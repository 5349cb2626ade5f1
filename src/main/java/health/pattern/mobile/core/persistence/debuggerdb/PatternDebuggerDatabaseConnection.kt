/*
 * Declares the entry point to the query sets for in-app logs and push notifications, and extends
 * Transacter so work across both can share one transaction. The companion exposes the schema and
 * an invoke operator, so callers can build a connection as
 * PatternDebuggerDatabaseConnection(driver, adapters). Both delegate to the schema and newInstance
 * extensions on this interface's class.
 */
package health.pattern.mobile.core.persistence.debuggerdb

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import health.pattern.mobile.core.persistence.debuggerdb.persistence.schema
import health.pattern.mobile.core.persistence.debuggerdb.persistence.newInstance
import kotlin.Unit

public interface PatternDebuggerDatabaseConnection : Transacter {
  public val dbInAppLogQueries: DbInAppLogQueries

  public val dbPushNotificationQueries: DbPushNotificationQueries

  public companion object {
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = PatternDebuggerDatabaseConnection::class.schema

    public operator fun invoke(
      driver: SqlDriver,
      dbInAppLogAdapter: DbInAppLog.Adapter,
      dbPushNotificationAdapter: DbPushNotification.Adapter,
    ): PatternDebuggerDatabaseConnection =
        PatternDebuggerDatabaseConnection::class.newInstance(driver, dbInAppLogAdapter,
        dbPushNotificationAdapter)
  }
}
