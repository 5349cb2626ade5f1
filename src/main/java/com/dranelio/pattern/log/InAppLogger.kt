/*
 * Stores formatted log messages as rows in the debugger database and reads them back in pages.
 * log() timestamps on the caller's thread, then launches on the application scope both the row
 * write (followed by a latestLogDate update) and a separate purge of old rows, so the two
 * coroutines run in no fixed order. fetch, iterate and clear are suspend calls over the same
 * table, and each wraps its database access in runCatching so failures are swallowed.
 */
package com.dranelio.pattern.log

import com.dranelio.pattern.persistence.DebuggerDatabaseConnection
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.Logger
import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLog
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

@Singleton
class InAppLogger @Inject constructor(
    private val debuggerDatabaseConnection: DebuggerDatabaseConnection,
    private val applicationScope: CoroutineScope,
) : Logger {
    override fun log(source: Any?, level: LogLevel, message: String, throwable: Throwable?) {
        // Captured before launching, so the row carries the time of the call rather than the time
        // the coroutine runs.
        val now = Instant.now()
        val tag = defaultTagForSource(source)
        applicationScope.launch {
            runCatching {
                debuggerDatabaseConnection.inDatabase { database ->
                    val messageText = StringBuilder().also {
                        // Example: tag "Sync", level warn, message "late" gives "Sync WARN late",
                        // followed by a newline and the stack trace when a throwable is given.
                        if (!tag.isNullOrBlank()) {
                            it.append(tag).append(" ")
                        }
                        it.append(level.name.uppercase()).append(" ").append(message)

                        if (throwable != null) {
                            it.append("\n").append(throwable.stackTraceToString())
                        }
                    }.toString()

                    // The level is stored as its enum ordinal, so reordering LogLevel changes how
                    // existing rows read.
                    val row = DbInAppLog(
                        0L,
                        now,
                        level.ordinal.toLong(),
                        messageText,
                    )

                    database.inAppLogDao.save(row)
                }
            }

            // Set after the save attempt whether or not it succeeded.
            innerLatestLogDate.value = now
        }
        // Every log call launches its own purge coroutine.
        autoPurge()
    }

    override fun logRemote(message: String) { /* noop */ }
    override fun logRemote(throwable: Throwable) { /* noop */ }

    /**
     * Holds null until the first log write in this process.
     */
    private val innerLatestLogDate: MutableStateFlow<Instant?> by lazy { MutableStateFlow(null) }
    val latestLogDate: StateFlow<Instant?> get() = innerLatestLogDate.asStateFlow()

    suspend fun fetch(direction: FetchDirection, messageFilter: String?, limit: Long): List<DbInAppLog> {
        // In an SQL LIKE pattern, "%%" matches any text; otherwise the filter matches as a
        // substring.
        val likeFilter = if (messageFilter.isNullOrBlank()) "%%" else "%${messageFilter}%"
        return runCatching {
            // Only NewerThan reverses what the DAO returns.
            debuggerDatabaseConnection.inDatabase { db ->
                when (direction) {
                    is FetchDirection.NewerThan -> db.inAppLogDao.fetchNewer(
                        date = direction.date,
                        messageFilter = likeFilter,
                        limit = limit,
                    ).reversed()
                    is FetchDirection.OlderThan -> db.inAppLogDao.fetchOlder(
                        date = direction.date,
                        messageFilter = likeFilter,
                        limit = limit,
                    )
                    FetchDirection.Latest -> {
                        // One year ahead, so every row stamped before then qualifies.
                        val now = ZonedDateTime.now().plusYears(1).toInstant()
                        db.inAppLogDao.fetchOlder(
                            date = now,
                            messageFilter = likeFilter,
                            limit = limit,
                        )
                    }
                }
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Streams every row to onEach within one inDatabase call; an error stops it silently.
     */
    suspend fun iterate(onEach: (DbInAppLog) -> Unit) {
        runCatching {
            debuggerDatabaseConnection.inDatabase { database ->
                database.inAppLogDao.iterateAll(onEach)
            }
        }
    }

    /**
     * latestLogDate is left unchanged.
     */
    suspend fun clear() {
        runCatching {
            debuggerDatabaseConnection.inDatabase { database ->
                database.inAppLogDao.deleteAll()
            }
        }
    }

    // Deletes log entries older than 15 days.
    private fun autoPurge() = applicationScope.launch {
        // Computed in the system time zone, so across a daylight-saving change the cutoff may
        // differ from 360 hours.
        val cutoffDate = ZonedDateTime.now().minusDays(15).toInstant()
        runCatching {
            debuggerDatabaseConnection.inDatabase { database ->
                database.inAppLogDao.deleteOlder(cutoffDate)
            }
        }
    }

    sealed interface FetchDirection {
        data class NewerThan(val date: Instant) : FetchDirection
        data class OlderThan(val date: Instant) : FetchDirection
        data object Latest : FetchDirection
    }
}
