/*
 * Keeps a local task database in step with the server and answers task queries from it, while also
 * serving as the core's task store over the same DAO. Reads run on the IO dispatcher, and
 * fetchTasks marks overdue unfinished tasks as expired or failed on the way out. A sync records
 * its request in a mutex-guarded list, notifies listeners on the main thread and waits while
 * singleBlock's flag is set. It then downloads tasks, carries local-only fields over from stored
 * copies and replaces the matching rows. Local edits go through the core cache, then fire
 * onUserUpdate.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.extension.merging
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.util.Listenable
import com.dranelio.pattern.util.ListenerList
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.persistence.db.dao.TaskDao
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.ranges.ClosedRange
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * The store which holds tasks locally. It is also the core's task store, over the same database,
 * for the screens of the core.
 */
@Singleton
open class TaskStore internal constructor(
    private val patternService: PatternService,
    internal val databaseHelper: PatternDatabaseHelper,
    private val ioDispatcher: CoroutineDispatcher
) : health.pattern.mobile.core.store.TaskStore<Task>(
    Dispatchers.Default,
    ioDispatcher,
    { start -> start(databaseHelper.database.taskDao) },
    { href -> patternService.task(href, false, false) },
    // The core asks for one group member's tasks at a time.
    { filter ->
        patternService.tasks(
            filter.groupMemberHrefs.orEmpty().single(),
            filter.types,
            null,
            filter.dateRange.start,
            filter.dateRange.endInclusive,
            null,
            filter.includeMeasurements,
            false,
            false
        )
    }
), Listenable<TaskStore.SyncListener> {

    // Injected entry point; it fixes the IO dispatcher to Dispatchers.IO, while the internal
    // constructor takes any dispatcher.
    @Inject
    constructor(
        patternService: PatternService,
        databaseHelper: PatternDatabaseHelper
    ) : this(
        patternService,
        databaseHelper,
        Dispatchers.IO
    )

    // Outcome of one sync: Completed once the downloaded tasks are stored, Failure with the API
    // error or any non-cancellation exception thrown along the way.
    sealed class SyncResult {
        data object Completed : SyncResult()
        data class Failure(val error: Throwable) : SyncResult()
    }

    // A data class, so two requests with the same fields are equal; isSyncing compares them field
    // by field, and finishSyncing removes one equal entry from the in-flight list.
    data class SyncRequest(
        val dateRange: ClosedRange<LocalDate>,
        val groupMemberHref: String,
        val types: Set<TaskType>? = null,
        val includeMeasurements: Boolean = true
    )

    // Every method has an empty default, so a listener overrides only what it needs; fireListeners
    // calls them on the main thread.
    interface SyncListener {
        fun onStarted(request: SyncRequest) {
        }

        fun onCompleted(request: SyncRequest, result: SyncResult) {
        }

        fun onUserUpdate(tasks: List<Task>) {
        }
    }

    override val listeners = ListenerList<SyncListener>()
    // Requests of syncs currently in flight. Only read or changed while holding syncRequestsMutex,
    // because syncs run concurrently on the IO dispatcher.
    private val syncRequests = mutableListOf<SyncRequest>()
    private val syncRequestsMutex = Mutex()

    /**
     * While true, syncs wait before requesting tasks, so that work changing tasks on the server
     * finishes before synced tasks replace the local ones.
     */
    private val syncBlocked = MutableStateFlow(false)

    // Not counted: several calls followed by one singleRelease leave syncs unblocked. A sync that
    // has already passed its wait is not held back.
    fun singleBlock() {
        syncBlocked.value = true
    }

    fun singleRelease() {
        syncBlocked.value = false
    }

    // True when an in-flight request covers both ends of this range for the same member, types and
    // includeMeasurements. With days 1..8 in flight, a request for days 3..5 matches, but days
    // 3..10 does not. Types must be equal, so null matches only null.
    suspend fun isSyncing(request: SyncRequest): Boolean {
        syncRequestsMutex.withLock {
            return syncRequests.any {
                it.dateRange.contains(request.dateRange.start)
                        && it.dateRange.contains(request.dateRange.endInclusive)
                        && it.groupMemberHref == request.groupMemberHref
                        && it.types == request.types
                        && it.includeMeasurements == request.includeMeasurements
            }
        }
    }

    // Returns stored rows only, with no network call. The expired or failed statuses are computed
    // on the returned copies and are not written back. Tasks whose type is not a known enum value
    // are dropped.
    open suspend fun fetchTasks(
        dateRange: ClosedRange<LocalDate>,
        groupMemberHref: String? = null,
        types: Set<TaskType>? = null,
        includeMeasurements: Boolean = true
    ): List<Task> = withContext(ioDispatcher) {
        (databaseHelper.database.taskDao.fetchMatching(
            TaskDao.Filter(groupMemberHref = groupMemberHref, types = types, dateRange = dateRange),
            includeMeasurements = includeMeasurements
        ) as List<Task>)
            .applyUpdatedStatusesToTasks()
            .filter { it.type.knownOrNull != null }
    }

    // Unlike fetchTasks, no status adjustment or unknown-type filtering is applied here. The
    // result is null when no stored row has this href.
    open suspend fun fetchTaskForHref(
        href: String,
        includeMeasurements: Boolean = true
    ): Task? = withContext(ioDispatcher) {
        databaseHelper.database.taskDao.fetchMatching(
            TaskDao.Filter(
                hrefs = setOf(href)
            ),
            includeMeasurements = includeMeasurements
        ).firstOrNull() as Task?
    }

    /** Update the list of provided tasks in the datastore */
    suspend fun updateTasks(tasks: List<Task>): Unit = withContext(ioDispatcher) {
        // Through the core's store, so that its observations see the change too.
        tasks.forEach { updateInCache(it) }

        // Fired once, after every task is in the cache, with the full list.
        fireListeners { onUserUpdate(tasks) }
    }

    /** Update the task in the datastore */
    suspend fun updateTask(task: Task): Unit {
        return updateTasks(listOf(task))
    }

    /** Replace the old task with the new task in the datastore */
    suspend fun replaceTask(oldTask: Task, newTask: Task) = withContext(ioDispatcher) {
        // Goes through the core store's cache, so its observers see the swap before listeners are
        // told.
        replaceInCache(oldTask, newTask)

        fireListeners { onUserUpdate(listOf(newTask)) }
    }

    /** Sync the tasks with the provided date range from the API */
    suspend fun syncTasks(
        dateRange: ClosedRange<LocalDate>,
        groupMemberHref: String,
        types: Set<TaskType>? = null,
        includeMeasurements: Boolean = true
    ): SyncResult {
        return syncTasks(
            SyncRequest(
                dateRange = dateRange,
                groupMemberHref = groupMemberHref,
                types = types,
                includeMeasurements = includeMeasurements
            )
        )
    }

    /** Sync the tasks with the provided sync request from the API */
    suspend fun syncTasks(request: SyncRequest): SyncResult = withContext(ioDispatcher) {
        try {
            defaultLogger?.log(this@TaskStore, LogLevel.Debug, "Starting sync for request: $request", null)
            // Registered before the block wait, so isSyncing reports true even while the sync is
            // held back.
            startSyncing(request)
            fireListeners { onStarted(request) }
            // Suspends until the flag is false. If it is already false, this resumes at once.
            syncBlocked.first { blocked -> !blocked }

            val result = when (val result = patternService.tasks(
                request.groupMemberHref,
                request.types,
                null,
                request.dateRange.start,
                request.dateRange.endInclusive,
                null,
                request.includeMeasurements,
                false,
                false
            )) {
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@TaskStore, LogLevel.Debug, "Sync failed for request: $request", result.error)
                    SyncResult.Failure(result.error)
                }

                is ApiResult.Success -> {
                    defaultLogger?.log(this@TaskStore, LogLevel.Debug, "Sync succeeded for request: $request", null)
                    // Stored before finishSyncing runs, so isSyncing stays true until the local
                    // rows hold the new data.
                    applySyncedTasks(result.data, request)
                    SyncResult.Completed
                }
            }

            finishSyncing(request)

            fireListeners { onCompleted(request, result) }

            result
        } catch (ex: Throwable) {
            // In a cancelled coroutine, withLock's suspending lock would throw. Running under
            // NonCancellable lets the request still be removed from the in-flight list.
            withContext(NonCancellable) { finishSyncing(request) }
            if (ex is CancellationException) {
                defaultLogger?.log(this@TaskStore, LogLevel.Debug, "Sync cancelled for request: $request", null)
            }
            // Cancellation propagates to the caller, while any other exception, including a
            // failure while storing, comes back as a Failure result.
            ex.rethrowIfCancellation()
            SyncResult.Failure(ex)
        }
    }

    /** Sync the relevant tasks from the API */
    suspend fun syncRelevantTasks(
        groupMemberHref: String
    ): SyncResult = withContext(ioDispatcher) {
        // relevantDateRange is recomputed on each call: today through seven days ahead.
        syncTasks(
            SyncRequest(
                dateRange = relevantDateRange,
                groupMemberHref = groupMemberHref
            )
        )
    }

    /** Sync all task history from the API (sometime in the past 30 days) */
    suspend fun syncTaskHistory(
        groupMemberHref: String,
        types: Set<TaskType>? = null,
        includeMeasurements: Boolean = true
    ): SyncResult = withContext(ioDispatcher) {
        // Covers the last 30 days through today, recomputed on each call.
        syncTasks(
            SyncRequest(
                dateRange = historyDateRange,
                groupMemberHref = groupMemberHref,
                types = types,
                includeMeasurements = includeMeasurements
            )
        )
    }

    /** Sync the task for the provided href from the API */
    suspend fun syncTaskForHref(
        href: String
    ): Task = withContext(ioDispatcher) {
        // Unlike syncTasks, API errors are thrown, not returned. This path does not register in
        // the in-flight list, does not wait on the block flag and fires no listeners.
        when (val taskResult = patternService.task(href, false, false)) {
            is ApiResult.AnyError -> throw taskResult.error
            is ApiResult.Success -> {
                val taskDown = taskResult.data

                // A null request makes applySyncedTasks save the task instead of replacing a
                // filtered range, and the merge includes measurements.
                applySyncedTasks(listOf(taskDown), null)

                taskDown
            }
        }
    }

    open suspend fun clearAllPendingUpdates() = withContext(ioDispatcher) {
        databaseHelper.database.taskDao.clearAllPendingUpdates()
    }

    // Duplicates are allowed: two equal concurrent requests add two entries.
    private suspend fun startSyncing(request: SyncRequest) {
        syncRequestsMutex.withLock {
            syncRequests += request
        }
    }

    private suspend fun finishSyncing(request: SyncRequest) {
        syncRequestsMutex.withLock {
            syncRequests -= request
        }
    }

    // A single now is taken for the whole list, so all tasks are judged against the same instant.
    // A non-terminal task whose endTime has passed becomes expired if optional or failed if
    // required, with finishTime set to its endTime. A task ending one minute ago that is not
    // terminal is changed, and one ending later is returned as is.
    private fun List<Task>.applyUpdatedStatusesToTasks(): List<Task> {
        val now = Instant.now()
        return map {
            if (now.isAfter(it.endTime) && !it.isTerminal) {
                if (it.optional) {
                    // Expire task if it has ended and has not already been completed
                    it.copy(status = ServerEnum.wrap(TaskStatus.expired), finishTime = it.endTime)
                } else {
                    // Mark required task as failed if it wasn't completed and the end time has passed
                    it.copy(status = ServerEnum.wrap(TaskStatus.failed), finishTime = it.endTime)
                }
            } else {
                it
            }
        }
    }

    /** Apply synced tasks to the local datastore */
    private suspend fun applySyncedTasks(
        tasks: List<Task>,
        syncRequest: SyncRequest?
    ) = withContext(ioDispatcher) {
        // Local-only fields are merged first, so that the rows that are replaced or saved keep
        // them.
        val newTasks = applyLocalOnlyValuesToTasks(tasks, syncRequest?.includeMeasurements ?: true)

        if (syncRequest != null) {
            // Replaces the stored tasks inside the request's member, types and date range with the
            // downloaded set. preservePendingUpdates = true keeps the tasks that still have an update
            // waiting to be sent.
            databaseHelper.database.taskDao.replaceMatchingFilter(
                newTasks,
                TaskDao.Filter(
                    groupMemberHref = syncRequest.groupMemberHref,
                    types = syncRequest.types,
                    dateRange = syncRequest.dateRange
                ),
                preservePendingUpdates = true
            )
        } else {
            // Saves without removing other stored tasks, since there is no range to replace.
            databaseHelper.database.taskDao.save(newTasks)
        }
    }

    private suspend fun applyLocalOnlyValuesToTasks(
        tasks: List<Task>,
        includeMeasurements: Boolean
    ): List<Task> = withContext(ioDispatcher) {
        // Skips the database query when there is nothing to merge.
        if (tasks.isEmpty()) {
            return@withContext tasks
        }

        // Some local fields aren't synced from the server, so they need to be preserved.

        val taskUuids = tasks.map { it.uuid }.toSet()
        // One query fetches every stored counterpart by uuid, rather than one query per task.
        val oldTasks = databaseHelper.database.taskDao.fetchMatching(
            TaskDao.Filter(
                uuids = taskUuids
            ),
            includeMeasurements = includeMeasurements
        ) as List<Task>

        tasks.map { task ->
            val oldTask = oldTasks.firstOrNull { oldTask -> oldTask.uuid == task.uuid }
            if (oldTask != null) {
                // For these fields, the server's value wins when it is non-null. The stored value
                // is used only when the server sends null.
                val dismissedAt = task.dismissalTime ?: oldTask.dismissalTime
                val skipCompletionDialog = task.skipCompletionDialog ?: oldTask.skipCompletionDialog
                val otherLocalState = task.otherLocalState ?: oldTask.otherLocalState
                val measurements =
                    if (includeMeasurements && task.shouldPreserveLocalMeasurementsOnSync) {
                        oldTask.measurements.merging(task.measurements)
                    } else {
                        task.measurements
                    }

                // Keeps each downloaded survey but copies localResults from the stored survey with
                // the same href. If the server sends no surveys, the result stays null.
                val surveys = task.surveys?.map { survey ->
                    val oldSurvey = oldTask.surveys
                        ?.firstOrNull { it.survey.href == survey.survey.href }
                    if (oldSurvey != null) {
                        survey.copy(localResults = oldSurvey.localResults)
                    } else {
                        survey
                    }
                }

                task.copy(
                    measurements = measurements,
                    surveys = surveys,
                    dismissalTime = dismissedAt,
                    skipCompletionDialog = skipCompletionDialog,
                    otherLocalState = otherLocalState
                )
            } else {
                task
            }
        }
    }

    // Switches to the main thread and suspends the caller until every listener has run.
    private suspend fun fireListeners(invocation: SyncListener.() -> Unit) {
        withContext(Dispatchers.Main) {
            listeners.fire { it.invocation() }
        }
    }

    companion object {
        /**
         * A getter, so the range moves with the clock. Both ends are inclusive, which gives eight
         * calendar days.
         */
        val relevantDateRange: ClosedRange<LocalDate>
            get() {
                return LocalDate.now()..LocalDate.now().plusDays(7)
            }

        /**
         * Also inclusive at both ends: 31 calendar days ending today.
         */
        val historyDateRange: ClosedRange<LocalDate>
            get() {
                return LocalDate.now().minusDays(30)..LocalDate.now()
            }
    }
}
