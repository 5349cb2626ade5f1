/*
 * Implements the debugger database connection on a SQLDelight driver, building one query object
 * per table from the driver and that table's column adapter, while TransacterImpl supplies
 * transactions. The nested Schema creates both tables at version 1 and upgrades older databases
 * step by step, running caller callbacks at the versions they name. The table SQL appears in both
 * create and migrateInternal, and the two copies must match or fresh and upgraded databases
 * diverge.
 */
package health.pattern.mobile.core.persistence.debuggerdb.persistence

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLog
import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLogQueries
import health.pattern.mobile.core.persistence.debuggerdb.DbPushNotification
import health.pattern.mobile.core.persistence.debuggerdb.DbPushNotificationQueries
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseConnection

internal class PatternDebuggerDatabaseConnectionImpl(
    driver: SqlDriver,
    dbInAppLogAdapter: DbInAppLog.Adapter,
    dbPushNotificationAdapter: DbPushNotification.Adapter
) : TransacterImpl(driver), PatternDebuggerDatabaseConnection {

    /**
     * Both query objects use the driver given to the constructor, the same one TransacterImpl
     * holds.
     */
    override val dbInAppLogQueries: DbInAppLogQueries = DbInAppLogQueries(driver, dbInAppLogAdapter)

    override val dbPushNotificationQueries: DbPushNotificationQueries =
        DbPushNotificationQueries(driver, dbPushNotificationAdapter)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        // migrateInternal only acts when crossing from 0 or below, so a higher version would need
        // a matching branch there.
        override val version: Long
            get() = 1

        // Builds a new database straight at the current version without going through migrate;
        // trimMargin strips the leading pipe markers before the SQL is sent.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(
                identifier = null, sql = """
                    |CREATE TABLE IF NOT EXISTS dbInAppLog  (
                    |    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    |    date TEXT NOT NULL,
                    |    level INTEGER NOT NULL,
                    |    message TEXT NOT NULL
                    |)
            """.trimMargin(), parameters = 0
            )
            driver.execute(
                identifier = null, sql = """
                    |CREATE TABLE IF NOT EXISTS dbPushNotification (
                    |    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    |    date TEXT NOT NULL,
                    |    payload TEXT NOT NULL
                    |)
            """.trimMargin(), parameters = 0
            )
            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion
        ): QueryResult.Value<Unit> {
            var lastVersion = oldVersion
            // Keeps callbacks whose afterVersion lies in [oldVersion, newVersion), ascending. For
            // each one the schema first moves from the last reached version to afterVersion + 1,
            // then the callback runs against tables at that version. Example: old 0, new 1, one
            // callback at 0 gives migrateInternal(0, 1), the callback, then lastVersion 1.
            callbacks
                .filter { it.afterVersion in oldVersion until newVersion }
                .sortedBy { it.afterVersion }
                .forEach { callback ->
                    migrateInternal(
                        driver = driver,
                        oldVersion = lastVersion,
                        newVersion = callback.afterVersion + 1,
                    )
                    callback.block(driver)
                    lastVersion = callback.afterVersion + 1
                }
            // Covers the steps left after the last callback, or the whole range if none matched;
            // old 0, new 1 with no callbacks calls migrateInternal(0, 1).
            if (lastVersion < newVersion) {
                migrateInternal(
                    driver = driver,
                    oldVersion = lastVersion,
                    newVersion = newVersion,
                )
            }
            return QueryResult.Unit
        }

        private fun migrateInternal(driver: SqlDriver, oldVersion: Long, newVersion: Long): QueryResult.Value<Unit> {
            // Creates both tables only when the range crosses from 0 or below to above 0; any
            // other range does nothing, and IF NOT EXISTS leaves existing tables as they are.
            if (oldVersion <= 0 && newVersion > 0) {
                driver.execute(
                    identifier = null,
                    sql =
                        "CREATE TABLE IF NOT EXISTS dbInAppLog  (\n" +
                            "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    date TEXT NOT NULL,\n" +
                            "    level INTEGER NOT NULL,\n" +
                            "    message TEXT NOT NULL\n" +
                            ")",
                    parameters = 0,
                )
                driver.execute(
                    identifier = null,
                    sql =
                        "CREATE TABLE IF NOT EXISTS dbPushNotification (\n" +
                            "    id INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                            "    date TEXT NOT NULL,\n" +
                            "    payload TEXT NOT NULL\n" +
                            ")",
                    parameters = 0,
                )
            }
            return QueryResult.Unit
        }
    }

}
