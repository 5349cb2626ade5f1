/*
 * Records incoming push payloads in the debugger database, stamped with their arrival time, and
 * reads them back. log saves the row in the application scope, then updates latestPushDate. Each
 * log call also starts a purge of old rows. fetch, iterate and clear use the same connection, and
 * every database failure is swallowed, so callers get an empty list or nothing happens.
 */
package com.dranelio.pattern.notification

import com.dranelio.pattern.persistence.DebuggerDatabaseConnection
import health.pattern.mobile.core.persistence.debuggerdb.DbPushNotification
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

@Singleton
class PushNotificationLogger @Inject constructor(
    private val debuggerDatabaseConnection: DebuggerDatabaseConnection,
    private val applicationScope: CoroutineScope,
) {

    /**
     * Holds null until the first log call in this instance, then the time of the latest push.
     */
    private val innerLatestPushDate by lazy { MutableStateFlow<Instant?>(null) }
    val latestPushDate: StateFlow<Instant?> get() = innerLatestPushDate.asStateFlow()

    fun log(payload: String) {
        // Captured before launching, so the stored time is when log was called, not when the
        // coroutine runs.
        val newNotification = Instant.now()
        applicationScope.launch {
            runCatching {
                debuggerDatabaseConnection.inDatabase { db ->
                    val pushNotification = DbPushNotification(
                        0L,
                        newNotification,
                        payload,
                    )
                    db.pushNotificationDao.save(pushNotification)
                }
            }
            // This runs after runCatching, so observers see the new date even when the save
            // failed.
            innerLatestPushDate.value = newNotification
        }

        // The purge runs as its own coroutine, with no order against the save above.
        autoPurge()
    }

    suspend fun fetch(
        direction: FetchDirection,
        limit: Long,
    ): List<DbPushNotification> {
        return runCatching {
            debuggerDatabaseConnection.inDatabase { db ->
                when (direction) {
                    is FetchDirection.NewerThan -> {
                        // This branch returns fetchNewer's rows reversed, so its order is the
                        // opposite of what the DAO yields.
                        db.pushNotificationDao
                            .fetchNewer(
                                date = direction.date,
                                limit = limit,
                            ).reversed()
                    }

                    is FetchDirection.OlderThan -> {
                        db.pushNotificationDao
                            .fetchOlder(
                                date = direction.date,
                                limit = limit,
                            )
                    }

                    is FetchDirection.Latest -> {
                        // With a cutoff a year ahead, every row saved so far counts as older, so
                        // this returns up to limit rows with no real bound.
                        val tomorrow: Instant = ZonedDateTime.now()
                            .plusYears(1) // make it way later on purpose
                            .toInstant()
                        db.pushNotificationDao
                            .fetchOlder(
                                date = tomorrow,
                                limit = limit,
                            )
                    }
                }
            }
        }.getOrElse { throwable ->
            emptyList()
        }
    }

    /**
     * A failure partway through stops the walk silently, so onEach may have seen only some rows.
     */
    suspend fun iterate(onEach: (DbPushNotification) -> Unit) {
        runCatching {
            debuggerDatabaseConnection.inDatabase { db ->
                db.pushNotificationDao.iterateAll(onEach)
            }
        }.getOrElse { throwable ->
            // do not care if failed
        }
    }

    suspend fun clear() {
        runCatching {
            debuggerDatabaseConnection.inDatabase { db ->
                db.pushNotificationDao.deleteAll()
            }
        }.getOrElse { throwable ->
            // do not care if failed
        }
    }

    private fun autoPurge(): Job =
        applicationScope.launch {
            // The cutoff is 15 days before now, so a purge run on the 20th deletes rows saved
            // before the 5th.
            val aMonthAgo = ZonedDateTime.now().minusDays(15).toInstant()
            runCatching {
                debuggerDatabaseConnection.inDatabase { db ->
                    db.pushNotificationDao.deleteOlder(date = aMonthAgo)
                }
            }.getOrElse { throwable ->
                // do not care if failed
            }
        }

    sealed interface FetchDirection {
        /**
         * NewerThan and OlderThan carry the cutoff date, while Latest takes none.
         */
        data class NewerThan(val date: Instant) : FetchDirection
        data class OlderThan(val date: Instant) : FetchDirection
        data object Latest : FetchDirection
    }
}
