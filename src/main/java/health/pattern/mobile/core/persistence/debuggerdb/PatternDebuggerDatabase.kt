/*
 * Holds the DAOs for in-app logs and push notifications, both built on one shared connection. It
 * also owns the driver so that close() can release it.
 */
package health.pattern.mobile.core.persistence.debuggerdb

import app.cash.sqldelight.db.SqlDriver
import health.pattern.mobile.core.persistence.debuggerdb.dao.InAppLogDao
import health.pattern.mobile.core.persistence.debuggerdb.dao.PushNotificationDao
import java.io.IOException

class PatternDebuggerDatabase(
    connection: PatternDebuggerDatabaseConnection,
    private val driver: SqlDriver,
) {
    val inAppLogDao = InAppLogDao(connection)
    val pushNotificationDao = PushNotificationDao(connection)

    @Throws(IOException::class)
    fun close() {
        driver.close()
    }
}
