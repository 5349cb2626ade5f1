/*
 * Builds the debugger database by opening an Android SQLite driver with the connection's schema
 * and the configured context and file name. That same driver instance goes to both the connection
 * and PatternDebuggerDatabase, so the database's close() shuts the driver the queries use. The
 * adapters come from fixed top-level values.
 */
package health.pattern.mobile.core.persistence.debuggerdb

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import health.pattern.mobile.core.persistence.debuggerdb.adapter.inAppLogAdapter
import health.pattern.mobile.core.persistence.debuggerdb.adapter.pushNotificationAdapter

object PatternDebuggerDatabaseFactory {
    fun createPatternDebuggerDatabase(
        configuration: PatternDebuggerDatabaseConfiguration
    ): PatternDebuggerDatabase {
        val driver = AndroidSqliteDriver(
            schema = PatternDebuggerDatabaseConnection.Schema,
            context = configuration.context,
            name = configuration.name,
        )
        return PatternDebuggerDatabase(
            connection = PatternDebuggerDatabaseConnection(
                driver = driver,
                dbInAppLogAdapter = inAppLogAdapter,
                dbPushNotificationAdapter = pushNotificationAdapter
            ), driver = driver
        )
    }
}
