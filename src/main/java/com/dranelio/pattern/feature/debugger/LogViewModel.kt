/*
 * Backs a log viewer screen by keeping a newest-first set of log entries fetched in pages from
 * InAppLogger and publishing immutable snapshots of it through a StateFlow. Newer entries are
 * appended whenever the logger's latest-date flow emits, or reloaded from scratch after a
 * throttled search query, while loadOlder pages backwards on demand. Every method that changes the
 * set does so in a coroutine under one Mutex, so fetching, adding and publishing happen as one
 * step. Each published state carries a fresh updated timestamp.
 */
package com.dranelio.pattern.feature.debugger

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.google.common.collect.ImmutableList
import com.dranelio.pattern.Application
import com.dranelio.pattern.log.InAppLogger
import com.dranelio.pattern.log.InAppLogger.FetchDirection
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.persistence.debuggerdb.DbInAppLog
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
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

class LogViewModel : DebuggerViewModel() {
    @Inject
    lateinit var inAppLogger: InAppLogger

    private val innerState = MutableStateFlow(LogScreenState("", ImmutableList.of(), false, Instant.now()))
    val state: StateFlow<LogScreenState> = innerState.asStateFlow()

    /**
     * Ordered by date descending, then by id descending, so first() is the newest entry and last()
     * the oldest. Entries whose date and id both match compare equal and are kept only once.
     */
    private val logs = sortedSetOf(compareByDescending(LogMessage::date).thenByDescending(LogMessage::id))
    private val mutex = Mutex()

    private var query: String = ""
    private var currentSearchJob: Job? = null

    /**
     * Read by loadNewer to decide whether the view should jump to the bottom after new entries
     * arrive.
     */
    var isAtBottomOfList: Boolean = false

    private val dateFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT, FormatStyle.MEDIUM)

    init {
        Application.instance.coreComponent.inject(this)
    }

    private var latestLogJob: Job? = null
    fun startObservingLatest() {
        // Only one collector is ever started, and each emission of latestLogDate triggers an
        // appending loadNewer.
        if (latestLogJob != null) return
        latestLogJob = viewModelScope.launch {
            inAppLogger.latestLogDate.collectLatest {
                loadNewer(true)
            }
        }
    }

    fun setSearchQuery(query: String) {
        this.query = query
        innerState.update {
            it.copy(filter = query, updated = Instant.now())
        }
        // Each call cancels the pending search, so a fetch happens only once the query stays
        // unchanged for 200 ms. For example, three keystrokes 50 ms apart yield a single fetch.
        currentSearchJob?.cancel()
        currentSearchJob = viewModelScope.launch {
            delay(SEARCH_THROTTLE_INTERVAL)
            ensureActive()
            loadNewer(false)
        }
    }

    fun loadNewer(append: Boolean) {
        viewModelScope.launch {
            mutex.withLock {
                // A new search discards the held entries, so the fetch below starts again from the
                // latest page.
                if (!append) {
                    logs.clear()
                }
                // Computed before adding, so the view scrolls to the bottom only if the list was
                // empty or the user was already there.
                val scrollToBottomFinal = logs.isEmpty() || isAtBottomOfList
                val newest = logs.firstOrNull()
                // With an empty set, fetch the newest 30 entries; otherwise fetch everything newer
                // than the newest held date, with no size limit.
                val (direction, pageSize) = if (newest == null) {
                    FetchDirection.Latest to PAGE_SIZE
                } else {
                    FetchDirection.NewerThan(newest.date) to Long.MAX_VALUE
                }
                val list = inAppLogger.fetch(direction, query, pageSize).map(::toLogMessage)
                // If the scope was cancelled during the fetch, stop before touching the set or
                // state.
                ensureActive()
                logs.addAll(list)
                innerState.update {
                    // updated changes on every update, so StateFlow, which drops values
                    // equal to the current one, still emits.
                    it.copy(messages = ImmutableList.copyOf(logs), updated = Instant.now(), scrollToBottom = scrollToBottomFinal)
                }
            }
        }
    }

    fun loadOlder() {
        viewModelScope.launch {
            mutex.withLock {
                // With nothing loaded there is no date to page from, so the call does nothing.
                val oldest = logs.lastOrNull() ?: return@withLock
                val list = inAppLogger.fetch(FetchDirection.OlderThan(oldest.date), query, PAGE_SIZE).map(::toLogMessage)
                ensureActive()
                logs.addAll(list)
                innerState.update {
                    it.copy(messages = ImmutableList.copyOf(logs), scrollToBottom = false, updated = Instant.now())
                }
            }
        }
    }

    fun scrollToBottom() {
        innerState.update {
            it.copy(scrollToBottom = true, updated = Instant.now())
        }
    }

    fun clearAll() {
        viewModelScope.launch {
            mutex.withLock {
                // Stored logs are cleared first; the in-memory set and the state are emptied only
                // if the coroutine is still active afterwards.
                inAppLogger.clear()
                ensureActive()
                logs.clear()
                innerState.update { it.copy(messages = ImmutableList.of(), updated = Instant.now()) }
            }
        }
    }

    fun share(context: Context) {
        // Hands the inherited share helper a writer that emits every stored log as one formatted
        // line.
        share(context, "logs") { sink ->
            inAppLogger.iterate { log ->
                sink.writeUtf8(toLogMessage(log).message)
                sink.writeUtf8("\n")
            }
        }
    }

    private fun toLogMessage(inAppLog: DbInAppLog): LogMessage {
        // The stored level indexes LogLevel.values(), and an out-of-range value falls back to
        // Debug. Only Warn and Error map to distinct display types.
        val logLevel = LogLevel.values().getOrElse(inAppLog.level.toInt()) { LogLevel.Debug }
        return LogMessage(
            id = inAppLog.id,
            date = inAppLog.date,
            message = "${dateFormatter.format(inAppLog.date.atZone(ZoneId.systemDefault()))} ${inAppLog.message}",
            type = when (logLevel) {
                LogLevel.Warn -> LogMessage.Type.Warning
                LogLevel.Error -> LogMessage.Type.Error
                else -> LogMessage.Type.Normal
            },
        )
    }

    companion object {
        /**
         * Milliseconds, since it is passed to delay.
         */
        private const val SEARCH_THROTTLE_INTERVAL = 200L
        private const val PAGE_SIZE = 30L
    }
}
