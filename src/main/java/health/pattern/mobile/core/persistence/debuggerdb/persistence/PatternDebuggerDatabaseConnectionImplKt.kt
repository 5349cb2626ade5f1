/*
 * Adds extension members on the PatternDebuggerDatabaseConnection class reference, so callers get
 * the schema and a connection without naming the internal implementation.
 */
package health.pattern.mobile.core.persistence.debuggerdb.persistence

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLog
import health.pattern.mobile.core.persistence.debuggerdb.DbPushNotification
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseConnection
import kotlin.reflect.KClass

/**
 * Returns the one Schema object each time.
 */
internal val KClass<PatternDebuggerDatabaseConnection>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = PatternDebuggerDatabaseConnectionImpl.Schema

/**
 * Each call builds a new connection with its own query objects over the given driver.
 */
internal fun KClass<PatternDebuggerDatabaseConnection>.newInstance(
    driver: SqlDriver,
    dbInAppLogAdapter: DbInAppLog.Adapter,
    dbPushNotificationAdapter: DbPushNotification.Adapter
): PatternDebuggerDatabaseConnection = PatternDebuggerDatabaseConnectionImpl(
    driver,
    dbInAppLogAdapter,
    dbPushNotificationAdapter
)
