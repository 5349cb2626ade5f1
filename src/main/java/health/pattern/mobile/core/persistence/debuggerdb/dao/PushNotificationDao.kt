/*
 * Wraps the push notification queries of one debugger database connection. Reads either return a
 * whole list or, in iterateAll, hand rows one by one to a callback. Writes save a single row, or
 * delete by date or delete everything.
 */
package health.pattern.mobile.core.persistence.debuggerdb.dao

import health.pattern.mobile.core.persistence.common.query.iterate
import health.pattern.mobile.core.persistence.debuggerdb.DbPushNotification
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseConnection
import health.pattern.mobile.core.time.DistantPast
import org.threeten.bp.Instant

class PushNotificationDao(
    private val database: PatternDebuggerDatabaseConnection,
) {

    /**
     * The id on the argument is ignored: null is passed, so the AUTOINCREMENT key column in the
     * schema picks the key.
     */
    fun save(pushNotification: DbPushNotification) = database.dbPushNotificationQueries.save(
        id = null,
        date = pushNotification.date,
        payload = pushNotification.payload,
    )

    fun fetchNewer(date: Instant, limit: Long): List<DbPushNotification> =
        database.dbPushNotificationQueries
            .fetchNewer(date = date, limit = limit)
            .executeAsList()

    fun fetchOlder(date: Instant, limit: Long): List<DbPushNotification> =
        database.dbPushNotificationQueries
            .fetchOlder(date = date, limit = limit)
            .executeAsList()

    fun iterateAll(onEach: (DbPushNotification) -> Unit) {
        // Reuses fetchNewer with the DistantPast instant and a Long.MAX_VALUE limit instead of a
        // separate query. Rows go to onEach through iterate rather than being collected with
        // executeAsList.
        database.dbPushNotificationQueries
            .fetchNewer(date = DistantPast.asInstant(), limit = Long.MAX_VALUE)
            .iterate(onEach)
    }

    fun deleteOlder(date: Instant) = database.dbPushNotificationQueries.deleteOlder(date)

    fun deleteAll() = database.dbPushNotificationQueries.deleteAll()
}
