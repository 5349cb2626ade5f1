/*
 * Keeps a local task cache behind a DAO, refreshes it from the server and pushes cache contents to
 * filter-keyed observers. A sync requests tasks, merges local-only values from the cached copies
 * into them, writes them to the DAO, notifies overlapping observations and then re-reads the
 * cache, so callers and observers get stored rows rather than raw server data. Every read also
 * derives an expired or failed status for overdue tasks that are not terminal. Two maps are shared
 * across coroutines, each behind its own mutex: observation flows per filter and in-flight syncs
 * per filter.
 */
package health.pattern.mobile.core.store

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.merging
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.persistence.db.dao.TaskDao
import health.pattern.mobile.core.platform.CoroutineScopeOwner
import health.pattern.mobile.core.platform.Result
import health.pattern.mobile.core.platform.rethrowIfCancellation
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.toLocalDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Caches tasks locally, syncs cached tasks with the server, and manages local observations of cached tasks.
 *
 * @param PlatformTask The platform [Task] managed by this store.
 * @param scopeDispatcher The dispatcher to run async operations.
 * @param ioDispatcher The I/O dispatcher to run database operations.
 * @param withDao The function to run operations for the [TaskDao].
 * @param requestForSingle The function to request a single task from the server.
 * @param requestForMultiple The function to request multiple tasks from the server.
 */
abstract class TaskStore<PlatformTask : Task>(
    scopeDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val withDao: ((TaskDao.() -> Any?) -> Any?),
    private val requestForSingle: suspend (href: String) -> ApiResult<PlatformTask>,
    private val requestForMultiple: suspend (TaskStoreFilter) -> ApiResult<List<PlatformTask>>,
) : CoroutineScopeOwner(scopeDispatcher) {

    /**
     * Holds one flow per distinct filter; observe adds entries and the same equal filter always
     * gets the same flow back.
     */
    private val observations = mutableMapOf<TaskStoreFilter, MutableSharedFlow<List<PlatformTask>>>()
    private val observationsMutex = Mutex()
    /**
     * Holds in-flight syncs keyed by the filter that started them; an entry is removed only by the
     * caller that registered it, once that sync has finished.
     */
    private val syncs = mutableMapOf<TaskStoreFilter, Deferred<Result<List<PlatformTask>>>>()
    private val syncsMutex = Mutex()

    /**
     * Cancels every child of the scope, which includes running syncs and pending notifications. It
     * then emits an empty list to each subscribed observation, because a null filter matches all
     * of them; the DAO contents are not touched here.
     */
    fun reset() {
        scope.coroutineContext.cancelChildren()
        scope.launch {
            currentObservations(null).forEach {
                it.value.emit(emptyList())
            }
        }
    }

    /**
     * Maps the store filter onto a DAO filter and reads on the I/O dispatcher.
     */
    open suspend fun fetch(filter: TaskStoreFilter): List<PlatformTask> = withContext(ioDispatcher) {
        fetch(
            TaskDao.Filter(
                groupMemberHrefs = filter.groupMemberHrefs,
                types = filter.types,
                dateRange = filter.dateRange,
            ),
            filter.includeMeasurements,
        )
    }

    open suspend fun fetchByHref(href: String, includeMeasurements: Boolean = true): PlatformTask? =
        withContext(ioDispatcher) {
            fetch(
                TaskDao.Filter(
                    hrefs = setOf(href),
                ),
                includeMeasurements,
            ).firstOrNull()
        }

    /**
     * With default settings the shared flow has no replay, so a new collector receives nothing
     * until the next notification.
     */
    suspend fun observe(filter: TaskStoreFilter): Flow<List<PlatformTask>> = observationsMutex.withLock {
        observations.getOrPut(filter) { MutableSharedFlow() }
    }

    /**
     * The write finishes before notifying, so the fetch done for each observer already sees the
     * saved task.
     */
    suspend fun updateInCache(task: PlatformTask) {
        withContext(ioDispatcher) {
            withDao { save(task) }
        }
        notifyObservations(filterForTask(task))
    }

    suspend fun replaceInCache(oldTask: PlatformTask, newTask: PlatformTask) {
        withContext(ioDispatcher) {
            withDao { replace(oldTask, newTask) }
        }
        notifyObservations(filterForTask(newTask))
    }

    suspend fun deleteInCache(task: PlatformTask) {
        withContext(ioDispatcher) {
            withDao { delete(task.uuid) }
        }
        notifyObservations(filterForTask(task))
    }

    /**
     * A sync is joined when an existing one covers this filter, and started otherwise. After a
     * successful sync the result is re-read from the cache, so it carries preserved local values
     * and derived statuses. A failed sync returns its Failure unchanged.
     */
    suspend fun sync(filter: TaskStoreFilter): Result<List<PlatformTask>> = runInScope {
        // Join a running sync that covers this filter, otherwise start a new one
        val syncResult = syncResultForFilter(filter)?.takeIf { !it.isCancelled }?.await()
            ?: run {
                // The request is lazy so that nothing is sent before this deferred has won
                // registration under the mutex. A losing deferred is cancelled without ever having
                // started.
                val deferredResult = async(start = CoroutineStart.LAZY) {
                    try {
                        val result = requestForMultiple(filter)
                        // A sync cancelled while its request was in flight, for example by reset,
                        // stops here before writing to the cache.
                        ensureActive()
                        when (result) {
                            is ApiResult.Success -> {
                                applySyncedTasks(result.data, filter)
                                notifyObservations(filter)
                                Result.Success(result.data)
                            }
                            is ApiResult.AnyError -> throw result.error
                        }
                    } catch (t: Throwable) {
                        t.rethrowIfCancellation()
                        Result.Failure(t)
                    }
                }
                // The covering check is repeated under the lock because another caller may have
                // registered between the first lookup and here. Example: a registered key with all
                // members and days 1–30 covers a request for member a on days 5–10. A key limited
                // to member a does not cover a request with null members.
                val runningSync = syncsMutex.withLock {
                    coveringSync(filter)?.takeIf { !it.isCancelled }.also { if (it == null) syncs[filter] = deferredResult }
                }
                if (runningSync != null) {
                    deferredResult.cancel()
                    runningSync.await()
                } else {
                    try {
                        deferredResult.await()
                    } finally {
                        // Removal runs even if the awaiting caller is cancelled, and it only
                        // removes the entry when it is still this deferred, so a newer sync for an
                        // equal filter stays registered.
                        withContext(NonCancellable) {
                            syncsMutex.withLock { if (syncs[filter] === deferredResult) syncs.remove(filter) }
                        }
                    }
                }
            }
        syncResult.valueOrNull()?.let {
            try {
                Result.Success(fetch(filter))
            } catch (t: Throwable) {
                t.rethrowIfCancellation()
                Result.Failure(t)
            }
        } ?: syncResult
    }

    /**
     * Reports true for any registered covering sync, including a cancelled one that sync itself
     * would skip.
     */
    suspend fun isSyncing(filter: TaskStoreFilter) = syncResultForFilter(filter) != null

    /**
     * Runs in the caller's coroutine and is never registered in syncs, so concurrent calls for one
     * href are not merged.
     */
    suspend fun syncByHref(href: String): Result<PlatformTask> {
        val response = requestForSingle(href)
        currentCoroutineContext().ensureActive()
        val result = try {
            when (response) {
                is ApiResult.Success -> {
                    // A null filter makes applySyncedTasks keep local measurements and save only
                    // when newer, instead of replacing a range.
                    applySyncedTasks(listOf(response.data), null)
                    notifyObservations(filterForTask(response.data))
                    Result.Success(response.data)
                }
                is ApiResult.AnyError -> throw response.error
            }
        } catch (t: Throwable) {
            t.rethrowIfCancellation()
            Result.Failure(t)
        }
        return result.valueOrNull()?.let {
            // Return the task as stored in the cache, including its measurements
            try {
                val tasks = fetch(TaskDao.Filter(hrefs = setOf(href)), true)
                // first throws when the task is not found in the cache after saving, and that
                // exception becomes a Failure.
                Result.Success(tasks.first())
            } catch (t: Throwable) {
                t.rethrowIfCancellation()
                Result.Failure(t)
            }
        } ?: result
    }

    /**
     * Runs the DAO query on the current thread; the public fetch methods switch to the I/O
     * dispatcher before calling it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fetch(filter: TaskDao.Filter, includeMeasurements: Boolean): List<PlatformTask> =
        (withDao { fetchMatching(filter, includeMeasurements) } as List<PlatformTask>).applyUpdatedStatusesToTasks()

    /**
     * Builds the narrowest filter touching a task: its start-to-end dates and its single group
     * member, leaving types unset so observations of any type can match.
     */
    private fun filterForTask(task: PlatformTask) =
        TaskStoreFilter(task.startTime.toLocalDate()..task.endTime.toLocalDate(), task.groupMember.href)

    private suspend fun syncResultForFilter(filter: TaskStoreFilter) = syncsMutex.withLock { coveringSync(filter) }

    /**
     * The caller must hold syncsMutex. A key covers the filter when its members and types are null
     * or are supersets of the requested ones, and its date range contains both ends of the
     * requested range.
     */
    private fun coveringSync(filter: TaskStoreFilter) =
        syncs.filterKeys {
            (it.groupMemberHrefs == null || filter.groupMemberHrefs != null && it.groupMemberHrefs.containsAll(filter.groupMemberHrefs)) &&
                it.dateRange.contains(filter.dateRange.start) && it.dateRange.contains(filter.dateRange.endInclusive) &&
                (it.types == null || filter.types != null && it.types.containsAll(filter.types))
        }.values.firstOrNull()

    /**
     * Matching here tests overlap, not coverage: a null member or type set on either side matches
     * anything, and the two date ranges only need to intersect. Example: an observation for days
     * 1–10 matches a changed task on days 10–12, but not one on days 11–12.
     */
    private suspend fun currentObservations(matchingFilter: TaskStoreFilter?) = observationsMutex.withLock {
        // Flows nobody collects are skipped here, so observations without subscribers are not
        // refreshed.
        observations.filterValues { it.subscriptionCount.value > 0 }.filterKeys {
            matchingFilter == null || (
                (it.groupMemberHrefs == null || matchingFilter.groupMemberHrefs == null || it.groupMemberHrefs.intersect(
                    matchingFilter.groupMemberHrefs,
                ).isNotEmpty()) &&
                    it.dateRange.start <= matchingFilter.dateRange.endInclusive &&
                    matchingFilter.dateRange.start <= it.dateRange.endInclusive &&
                    (it.types == null || matchingFilter.types == null || it.types.intersect(matchingFilter.types)
                        .isNotEmpty())
                )
        }
    }

    /**
     * Each observation is refetched with its own filter and emitted in a separate coroutine, so a
     * slow collector does not block the write. A fetch error is logged and does not fail the
     * caller.
     */
    private suspend fun notifyObservations(matchingFilter: TaskStoreFilter?) {
        currentObservations(matchingFilter).forEach { (filter, observation) ->
            scope.launch {
                try {
                    observation.emit(fetch(filter))
                } catch (t: Throwable) {
                    t.rethrowIfCancellation()
                    defaultLogger?.log(
                        this@TaskStore,
                        LogLevel.Error,
                        "Could not fetch tasks to notify an observation",
                        t,
                    )
                }
            }
        }
    }

    // Tasks past their end time that are not terminal become expired (optional tasks) or failed
    private fun List<PlatformTask>.applyUpdatedStatusesToTasks(): List<PlatformTask> =
        Now.asInstant().let { now ->
            map {
                // The derived status is applied on each read and is not written back by this code.
                // Example: an optional task whose end time has passed and is not terminal reads as
                // expired, and a required one reads as failed.
                if (now > it.endTime && !it.isTerminal) {
                    val firstEndTimeHasPassedFirstTaskStatus =
                        ServerEnum.wrap(if (it.optional) TaskStatus.expired else TaskStatus.failed)
                    @Suppress("UNCHECKED_CAST")
                    it.copyFromCore(
                        firstEndTimeHasPassedFirstTaskStatus,
                        it.endTime,
                    ) as PlatformTask
                } else {
                    it
                }
            }
        }

    private suspend fun List<PlatformTask>.applyLocalOnlyValuesToTasks(includeMeasurements: Boolean) =
        withContext(ioDispatcher) {
            // An empty list skips the DAO query.
            if (isEmpty()) return@withContext this@applyLocalOnlyValuesToTasks
            @Suppress("UNCHECKED_CAST")
            (withDao { fetchMatching(TaskDao.Filter(uuids = mapTo(mutableSetOf()) { it.uuid }), includeMeasurements) } as List<PlatformTask>)
                .let { cachedTasks ->
                    map { newTask ->
                        cachedTasks.find { it.uuid == newTask.uuid }?.let { cachedTask ->
                            val otherLocalState = newTask.otherLocalState ?: cachedTask.otherLocalState
                            // When measurements are included and the task asks for it, the cached
                            // and server measurements are merged. Otherwise the server's
                            // measurements replace the local ones.
                            val measurements = if (includeMeasurements && newTask.shouldPreserveLocalMeasurementsOnSync) {
                                cachedTask.measurements merging newTask.measurements
                            } else {
                                newTask.measurements
                            }
                            // Survey tasks are paired by survey href; a server survey that is not
                            // found in the cache keeps its own local results.
                            val surveys = newTask.surveys?.map { newSurveyTask ->
                                val cachedSurveyTask = cachedTask.surveys?.find {
                                    it.survey.href == newSurveyTask.survey.href
                                }
                                if (cachedSurveyTask != null) {
                                    newSurveyTask.copyFromCore(cachedSurveyTask.localResults)
                                } else {
                                    newSurveyTask
                                }
                            }
                            @Suppress("UNCHECKED_CAST")
                            newTask.copyFromCore(
                                measurements = measurements,
                                surveys = surveys,
                                otherLocalState = otherLocalState,
                            ) as PlatformTask
                        } ?: newTask
                    }
                }
        }

    private suspend fun applySyncedTasks(tasks: List<PlatformTask>, filter: TaskStoreFilter?) {
        withContext(ioDispatcher) {
            // Measurements are included unless a filter explicitly turns them off, so single-href
            // syncs always include them.
            val newTasksWithPreservedValues = tasks.applyLocalOnlyValuesToTasks(filter?.includeMeasurements != false)
            if (filter != null) {
                withDao {
                    // A filtered sync hands the DAO the server list together with the filter's
                    // members, types and dates, so the stored rows for that range are replaced as
                    // a whole.
                    replaceMatchingFilter(
                        newTasksWithPreservedValues,
                        TaskDao.ReplaceFilter(
                            groupMemberHrefs = filter.groupMemberHrefs,
                            types = filter.types,
                            dateRange = filter.dateRange,
                            matchLocallyModified = true,
                        ),
                        true,
                        true,
                    )
                }
            } else {
                // A single-task sync has no range to replace, so the task is saved only if it is
                // newer than the cached copy.
                withDao { saveIfNewer(newTasksWithPreservedValues, true) }
            }
        }
    }
}
