/*
 * Wraps the debugger database's in-app log queries. It saves rows, fetches newer or older rows
 * around a date with a LIKE message filter and a row limit, passes every row to a callback, and
 * deletes rows. Every call goes through the connection's dbInAppLogQueries. Both fetches run at
 * once with executeAsList and return whole lists.
 */
package health.pattern.mobile.core.persistence.debuggerdb.dao

import health.pattern.mobile.core.persistence.common.query.iterate
import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLog
import health.pattern.mobile.core.persistence.debuggerdb.PatternDebuggerDatabaseConnection
import health.pattern.mobile.core.time.DistantPast
import org.threeten.bp.Instant

class InAppLogDao(
    private val database: PatternDebuggerDatabaseConnection,
) {

    /**
     * Passes null as the id, so the id held in inAppLog is never sent to the query.
     */
    fun save(inAppLog: DbInAppLog) = database.dbInAppLogQueries.save(
        id = null,
        date = inAppLog.date,
        level = inAppLog.level,
        message = inAppLog.message,
    )

    /**
     * messageFilter is a LIKE pattern, so "%" matches every message.
     */
    fun fetchNewer(date: Instant, messageFilter: String, limit: Long): List<DbInAppLog> =
        database.dbInAppLogQueries
            .fetchNewer(date = date, messageFilter = messageFilter, limit = limit)
            .executeAsList()

    /**
     * Takes the same arguments as fetchNewer but asks for rows on the other side of date.
     */
    fun fetchOlder(date: Instant, messageFilter: String, limit: Long): List<DbInAppLog> =
        database.dbInAppLogQueries
            .fetchOlder(date = date, messageFilter = messageFilter, limit = limit)
            .executeAsList()

    fun iterateAll(onEach: (DbInAppLog) -> Unit) {
        // DistantPast, "%" and Long.MAX_VALUE make fetchNewer span the whole table, oldest first.
        database.dbInAppLogQueries
            .fetchNewer(date = DistantPast.asInstant(), messageFilter = "%", limit = Long.MAX_VALUE)
            .iterate(onEach)
    }

    fun deleteOlder(date: Instant) = database.dbInAppLogQueries.deleteOlder(date)

    fun deleteAll() = database.dbInAppLogQueries.deleteAll()
}
