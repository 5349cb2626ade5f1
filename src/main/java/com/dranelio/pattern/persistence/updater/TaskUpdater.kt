/*
 * Records changes to a task in the local store and schedules WorkManager jobs that send those
 * changes to the server. The overloads build a TaskUpdate and pass it to the main updateTask. When
 * media is given, that method adds a media measurement and compress and upload requests. A
 * coroutine then writes the task with pendingUpdate set and notifies listeners on completion. It
 * saves the measurements as a work extra keyed by the update request's id, then enqueues media,
 * update and dependent requests in that order. An observer counts unfinished tagged update work
 * and clears every pending flag once that count falls to zero.
 */
package com.dranelio.pattern.persistence.updater

import android.os.Handler
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEvent
import com.dranelio.pattern.analytics.AnalyticsLogger.TaskEventFromLocation
import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.extension.enqueueInOrder
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.MediaMeasurementBuilder
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.FallbackSyncManager
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.util.Listenable
import com.dranelio.pattern.util.ListenerList
import com.dranelio.pattern.worker.CloneTaskWorker
import com.dranelio.pattern.worker.CompressImageWorker
import com.dranelio.pattern.worker.MeasurementList
import com.dranelio.pattern.worker.UpdateTaskWorker
import com.dranelio.pattern.worker.UploadUserMediaWorker
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.persistence.db.android.DbAndroidWorkExtra
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * Singleton, so the one observer set up in init tracks all task update work, and every caller
 * shares one listener list.
 */
@Singleton
class TaskUpdater @Inject constructor(
    private val taskStore: TaskStore,
    private val fallbackSyncManager: FallbackSyncManager,
    private val analyticsLogger: AnalyticsLogger,
    private val scope: CoroutineScope,
    objectMapper: ObjectMapper,
    patternDatabaseHelper: PatternDatabaseHelper,
    workManager: WorkManager
) : BaseUpdater(objectMapper, patternDatabaseHelper, workManager),
    Listenable<TaskUpdater.Listener> {
    /**
     * Number of tagged update requests not yet finished, as last reported by the WorkManager
     * observer.
     */
    private var pendingTaskUpdateWorkCount = 0
    /**
     * Count from the previous report, kept only to spot a drop to zero; for example 2 then 0
     * clears the flags, while 0 then 0 does nothing.
     */
    private var previousTaskUpdateWorkCount = 0

    override val listeners = ListenerList<Listener>()

    /**
     * The observer is registered once and never removed; each report is ignored once the weak
     * reference has been cleared.
     */
    init {
        // Posted to the main looper because LiveData.observeForever must be called on the main
        // thread.
        Handler(Looper.getMainLooper()).post {
            val weakRef = WeakReference(this@TaskUpdater)
            workManager
                .getWorkInfosByTagLiveData(TASK_UPDATE_WORK_TAG)
                .observeForever { workInfos ->
                    if (weakRef.get() == null) return@observeForever
                    // Enqueued, running and blocked states all count as pending; a null list
                    // leaves the count unchanged.
                    workInfos?.let { setPendingTaskUpdateWorkCount(workInfos.count { !it.state.isFinished }) }
                }
        }
    }

    /**
     * Clears pending flags only on a change from a positive count to zero, so repeated zero
     * reports don't clear them again.
     */
    internal fun setPendingTaskUpdateWorkCount(pendingTaskUpdateWorkCount: Int) {
        this.pendingTaskUpdateWorkCount = pendingTaskUpdateWorkCount
        if (this.pendingTaskUpdateWorkCount == 0 && previousTaskUpdateWorkCount > 0) {
            defaultLogger?.log(
                this,
                LogLevel.Debug,
                "All task update work finished, clearing all pending update flags"
            )
            // Launched on the scope so the main-thread observer returns at once while the store is
            // written.
            scope.launch {
                taskStore.clearAllPendingUpdates()
            }
        }
        // Updated on every call, so the next call compares against this report.
        this.previousTaskUpdateWorkCount = pendingTaskUpdateWorkCount
    }

    /**
     * Stamps the update with the current time and sets isNewAdHoc only for ad hoc tasks whose
     * status is still justCreated.
     */
    @JvmOverloads
    fun updateTask(
        task: Task,
        status: TaskStatus?,
        finishTime: Instant?,
        measurements: List<Measurement>?,
        from: TaskEventFromLocation?,
        mediaInfo: MediaInfo? = null,
        dependentWorkRequests: List<OneTimeWorkRequest> = emptyList()
    ) =
        updateTask(
            task,
            TaskUpdate(
                createTime = Instant.now(),
                href = task.href,
                isNewAdHoc = task.adHoc && task.status.matches(TaskStatus.justCreated),
                status = ServerEnum.wrapOrNull(status),
                finishTime = finishTime,
                measurements = measurements,
                containsValidMeasurements = !measurements.isNullOrEmpty()
            ),
            from,
            mediaInfo,
            dependentWorkRequests
        )

    /**
     * The measurement is non-null, so a null goes to the list overload, where it stays null rather
     * than becoming an empty list, which keeps hasMeasurements false later.
     */
    @JvmOverloads
    fun updateTask(
        task: Task,
        status: TaskStatus?,
        finishTime: Instant?,
        measurement: Measurement,
        from: TaskEventFromLocation?,
        mediaInfo: MediaInfo? = null,
        dependentWorkRequests: List<OneTimeWorkRequest> = emptyList()
    ) =
        updateTask(
            task,
            status,
            finishTime,
            listOf(measurement),
            from,
            mediaInfo,
            dependentWorkRequests
        )

    /**
     * Sets status completed and finish time to now, then goes through the list overload; a null
     * list stays null.
     */
    @JvmOverloads
    fun completeTask(
        task: Task,
        measurements: List<Measurement>?,
        from: TaskEventFromLocation?,
        mediaInfo: MediaInfo? = null,
        dependentWorkRequests: List<OneTimeWorkRequest> = emptyList()
    ) =
        updateTask(
            task,
            TaskStatus.completed,
            Instant.now(),
            measurements,
            from,
            mediaInfo,
            dependentWorkRequests
        )

    /**
     * Same as above for one measurement, which is wrapped in a one-element list.
     */
    @JvmOverloads
    fun completeTask(
        task: Task,
        measurement: Measurement,
        from: TaskEventFromLocation?,
        mediaInfo: MediaInfo? = null,
        dependentWorkRequests: List<OneTimeWorkRequest> = emptyList()
    ) =
        updateTask(
            task,
            TaskStatus.completed,
            Instant.now(),
            measurement,
            from,
            mediaInfo,
            dependentWorkRequests
        )

    /**
     * Builds all work requests and the final TaskUpdate synchronously; the local write, listener
     * calls, extra save and enqueue happen later in one coroutine, in that order.
     */
    @JvmOverloads
    fun updateTask(
        task: Task,
        update: TaskUpdate,
        from: TaskEventFromLocation?,
        mediaInfo: MediaInfo? = null,
        dependentWorkRequests: List<OneTimeWorkRequest> = emptyList()
    ) {
        val mediaMeasurements: MutableList<Measurement> = mutableListOf()
        // With no mediaInfo this yields an empty list and no media measurement is added.
        val mediaWorkRequests: List<OneTimeWorkRequest> = mediaInfo?.let {
            val link = Link(PatternService.userMediaHref(it.fileName), null)
            @Suppress("DEPRECATION")
            val measurementBuilder = MediaMeasurementBuilder.of(it.mediaMeasurementType, link)
            // The media measurement is stamped at the update's finish time, or at the current time
            // if the update has none.
            val finishTime = checkNotNull(update.finishTime ?: Instant.now())
            mediaMeasurements.add(measurementBuilder.atPointInTime(finishTime, task).build())

            buildList {
                // Compression is added before the upload, so it comes first in the list handed to
                // enqueueInOrder.
                if (it.compressImage) {
                    val compressInputData = CompressImageWorker.InputData(it.filePath)
                    add(
                        OneTimeWorkRequest.Builder(CompressImageWorker::class.java)
                            .setInputData(compressInputData.toWorkInputData())
                            .buildForPattern()
                    )
                }

                val uploadInputData = UploadUserMediaWorker.InputData(
                    filePath = it.filePath,
                    fileName = it.fileName,
                    contentType = it.contentType
                )
                // Upload always waits for network, whether or not compression runs.
                add(
                    OneTimeWorkRequest.Builder(UploadUserMediaWorker::class.java)
                        .setConstraints(networkRequiredConstraints)
                        .setInputData(uploadInputData.toWorkInputData())
                        .buildForPattern()
                )
            }
        }.orEmpty()

        // Appends the media measurement; for example, an update with 2 measurements plus media
        // yields 3, and an update with null measurements yields just the media one.
        val taskUpdate = if (mediaMeasurements.isNotEmpty()) {
            update.copy(measurements = update.measurements.orEmpty() + mediaMeasurements)
        } else {
            update
        }

        // hasMeasurements is false only for null measurements, so an empty list still counts as
        // having measurements.
        val updateTaskInputData = UpdateTaskWorker
            .InputData(
                taskUpdate = taskUpdate,
                hasMeasurements = (taskUpdate.measurements != null)
            )
            .toWorkInputData()
        scope.launch {
            // A failed local write is logged and skipped, so listeners still fire and the server
            // update is still enqueued.
            try {
                updateLocalTask(task, taskUpdate, from)
            } catch (t: Throwable) {
                // Cancellation is rethrown so that cancelling the scope is not logged as a
                // database error.
                t.rethrowIfCancellation()
                defaultLogger?.log(
                    this@TaskUpdater,
                    LogLevel.Error,
                    "Could not update task in local database",
                    throwable = t
                )
            }

            // Notify listener of completion
            if (taskUpdate.status?.matches(TaskStatus.completed) == true) {
                // Listeners run inside the coroutine, so they fire even when the local write
                // failed.
                listeners.fire { it.onTaskCompleted(task.href, task.type) }
                fallbackSyncManager.onTaskCompleted()
            }

            // Null when the update has no measurements; in that case no work extra is saved.
            val measurementList = taskUpdate.measurements?.let { MeasurementList(it) }

            val updateTaskWorkRequest =
                OneTimeWorkRequest.Builder(UpdateTaskWorker::class.java)
                    .setConstraints(networkRequiredConstraints)
                    .setInputData(updateTaskInputData)
                    .addTag(TASK_UPDATE_WORK_TAG)
                    .buildForPattern()

            // The JSON-serialized list is stored under the request id string before enqueueing, so
            // it is already saved when the request is enqueued.
            measurementList?.let { list ->
                patternDatabaseHelper.database.workExtraDao.save(
                    DbAndroidWorkExtra(updateTaskWorkRequest.id.toString(), objectMapper.writeValueAsString(list))
                )
            }
            // Media work comes first, then the task update, then the caller's dependent requests.
            val requestsToEnqueue = mediaWorkRequests + listOf(updateTaskWorkRequest) + dependentWorkRequests
            workManager.enqueueInOrder(*requestsToEnqueue.toTypedArray())
        }
    }

    /**
     * Creates a copy of the task at [taskHref] on the server, finished now with [measurements]; a
     * given [taskEditRequestUuid] is completed by the copy.
     */
    fun cloneTask(taskHref: String, measurements: List<Measurement>, taskEditRequestUuid: String? = null) {
        // The finish time is captured at call time, not when the coroutine runs.
        val inputData = CloneTaskWorker.InputData(taskHref, Instant.now(), taskEditRequestUuid).toWorkInputData()
        // The extra is written to the database, so this runs off the caller's thread.
        scope.launch {
            enqueueWorkWithExtra<CloneTaskWorker, MeasurementList>(MeasurementList(measurements), inputData)
        }
    }

    /**
     * Applies the update locally and flags the task pendingUpdate until all tagged update work has
     * finished.
     */
    private suspend fun updateLocalTask(
        task: Task,
        update: TaskUpdate,
        from: TaskEventFromLocation?
    ): Task {
        var logEvent: TaskEvent? = null
        // Only completed and refused produce an analytics event; null, unknown or other statuses
        // log nothing.
        when (update.status?.knownOrNull) {
            TaskStatus.completed -> logEvent = TaskEvent.complete
            TaskStatus.refused -> logEvent = TaskEvent.refuse
            else -> {}
        }

        // pendingUpdate stays true until setPendingTaskUpdateWorkCount sees the tagged work count
        // fall to zero.
        val updatedTask = update.applyToTask(task).copy(pendingUpdate = true)
        taskStore.updateTask(updatedTask)

        // Events are logged only when the caller gives a source location.
        if (logEvent != null && from != null) {
            analyticsLogger.logEvent(
                logEvent, updatedTask.type, updatedTask.href, updatedTask.adHoc,
                updatedTask.measurements, from
            )
        }
        return updatedTask
    }

    /**
     * Called from the updater's coroutine scope, not on the caller's thread.
     */
    interface Listener {
        fun onTaskCompleted(href: String, type: ServerEnum<TaskType>)
    }

    /**
     * filePath is the file that gets compressed and uploaded, fileName also forms the media link
     * in the measurement, and compressImage decides whether a compression request is added.
     */
    class MediaInfo(
        val filePath: String,
        val fileName: String,
        val contentType: String,
        val compressImage: Boolean,
        val mediaMeasurementType: MeasurementType
    )

    companion object {
        /**
         * Only the task update requests carry this tag, so media, clone and dependent work don't
         * count toward the pending total.
         */
        private const val TASK_UPDATE_WORK_TAG = "TASK_UPDATE_WORK_TAG"
    }
}
