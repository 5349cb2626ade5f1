/*
 * Maintains a debugger screen's list of logged push notifications by loading pages from
 * PushNotificationLogger into a set sorted newest first and publishing immutable snapshots through
 * a StateFlow. loadNewer, loadOlder and clearAll each launch in viewModelScope and hold one Mutex,
 * so only one of them changes the shared set at a time. Calling startObservingLatest makes
 * loadNewer rerun whenever the logger's latest push date emits. share writes every logged payload,
 * one per line, into the base class's share sink.
 */
package com.dranelio.pattern.feature.debugger

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.common.collect.ImmutableList
import com.dranelio.pattern.Application
import com.dranelio.pattern.notification.PushNotificationLogger
import health.pattern.mobile.core.persistence.debuggerdb.DbPushNotification
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class PushNotificationViewModel : DebuggerViewModel() {
    private val innerState = MutableStateFlow(
        PushNotificationScreenState(
            notifications = ImmutableList.of(),
            scrollToBottom = false,
            updated = Instant.now()
        )
    )

    private val mutex = Mutex()
    /**
     * Newest first, with ties on date broken by id, so first is the newest entry and last the
     * oldest; refetched rows equal on both keys are dropped rather than duplicated.
     */
    private val pushNotifications =
        sortedSetOf(compareByDescending<PushNotification> { it.date }.thenByDescending { it.id })
    /**
     * Non-null once observation has started, which makes repeated startObservingLatest calls
     * no-ops.
     */
    private var latestPushJob: Job? = null

    /**
     * Written from outside; loadNewer reads it to decide whether the list should jump to new
     * items.
     */
    var isAtBottomOfList = false

    @Inject lateinit var pushNotificationLogger: PushNotificationLogger

    private val dateFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.MEDIUM)

    init {
        Application.instance.coreComponent.inject(this)
    }

    val state: StateFlow<PushNotificationScreenState> = innerState.asStateFlow()

    fun startObservingLatest() {
        if (latestPushJob != null) {
            return
        }

        latestPushJob = viewModelScope.launch {
            pushNotificationLogger.latestPushDate.collectLatest {
                loadNewer(append = true)
            }
        }
    }

    fun loadNewer(append: Boolean) {
        viewModelScope.launch {
            mutex.withLock {
                // When not appending, reload the list from the latest page.
                if (!append) {
                    pushNotifications.clear()
                }

                // Taken before adding rows, so the first load into an empty list always requests a
                // scroll.
                val shouldScrollToBottom = pushNotifications.isEmpty() || isAtBottomOfList
                // With a newest entry at date T, everything newer than T is fetched with no size
                // cap; with an empty set, only the latest 30 are fetched.
                val fetchParams = pushNotifications.firstOrNull()?.let {
                    PushNotificationLogger.FetchDirection.NewerThan(it.date) to Long.MAX_VALUE
                } ?: (PushNotificationLogger.FetchDirection.Latest to PAGE_SIZE)
                val notifications = pushNotificationLogger.fetch(fetchParams.first, fetchParams.second)
                val pn = notifications.map { it.toPushNotification() }

                // Throws if the scope was cancelled during the fetch, so the set and state are
                // left unchanged.
                ensureActive()

                pushNotifications.addAll(pn)

                innerState.update {
                    it.copy(
                        notifications = ImmutableList.copyOf(pushNotifications),
                        scrollToBottom = shouldScrollToBottom,
                        updated = Instant.now()
                    )
                }
            }
        }
    }

    fun loadOlder() {
        viewModelScope.launch {
            mutex.withLock {
                // An empty list has no oldest date to page from, so nothing is fetched.
                val start = pushNotifications.lastOrNull()?.date ?: return@launch

                val notifications =
                    pushNotificationLogger.fetch(PushNotificationLogger.FetchDirection.OlderThan(start), PAGE_SIZE)
                        .map { it.toPushNotification() }

                ensureActive()

                pushNotifications.addAll(notifications)

                innerState.update {
                    it.copy(
                        notifications = ImmutableList.copyOf(pushNotifications),
                        scrollToBottom = false,
                        updated = Instant.now()
                    )
                }
            }
        }
    }

    fun scrollToBottom() {
        innerState.update { it.copy(scrollToBottom = true, updated = Instant.now()) }
    }

    fun clearAll() {
        viewModelScope.launch {
            mutex.withLock {
                pushNotificationLogger.clear()

                // Runs after the logger is cleared, so cancellation here leaves the in-memory list
                // unchanged even though storage is already empty.
                ensureActive()
                pushNotifications.clear()

                // scrollToBottom keeps its previous value here.
                innerState.update {
                    it.copy(
                        notifications = ImmutableList.of(),
                        updated = Instant.now()
                    )
                }

            }
        }
    }

    fun share(context: Context) {
        share(context, "pushNotifications") { sink ->
            pushNotificationLogger.iterate { pushNotification ->
                sink.writeUtf8(pushNotification.toPushNotification().payload)
                sink.writeUtf8("\n")
            }
        }
    }

    /**
     * The payload is prefixed with the date in the device's zone, short date style and medium time
     * style, then a newline.
     */
    private fun DbPushNotification.toPushNotification(): PushNotification {
        val prettyDate = dateFormatter.format(date.atZone(ZoneId.systemDefault()))

        return PushNotification(
            id = this.id,
            date = this.date,
            payload = "$prettyDate\n${this.payload}"
        )
    }

    companion object {
        /**
         * Rows per page for the initial load and each older load.
         */
        private const val PAGE_SIZE = 30L
    }
}
