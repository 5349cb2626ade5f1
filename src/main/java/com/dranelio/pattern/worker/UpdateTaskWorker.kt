/*
 * Sends one task update to the server, rebuilt from WorkManager input data plus an optional list
 * of measurements passed as the extra. A new ad hoc task is read from the local TaskStore, created
 * on the server, and then replaced locally by the server's copy. An existing task is fetched fresh
 * from the server, updated, sent back, and then written to the TaskStore. Failed updates to
 * existing tasks are saved in FailedTaskUpdateStore. InputData and the TaskUpdate extension
 * functions at the end define the key-value format, so the writer and the reader must use the same
 * keys.
 */
package com.dranelio.pattern.worker

import android.content.Context

import androidx.work.Data
import androidx.work.WorkerParameters

import com.dranelio.pattern.Application
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.persistence.FailedTaskUpdateStore
import com.dranelio.pattern.persistence.TaskStore

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskStatus

import javax.inject.Inject

import org.threeten.bp.Instant

class UpdateTaskWorker(
    context: Context,
    params: WorkerParameters
) : BaseWorkerWithOptionalExtra<MeasurementList>(MeasurementList::class.java, context, params) {

    /**
     * Filled in by the injection in init, so it is set before any work method runs.
     */
    @Inject
    lateinit var taskStore: TaskStore

    /**
     * Receives updates to existing tasks whose work ended in WorkResult.Failure.
     */
    @Inject
    lateinit var failedTaskUpdateStore: FailedTaskUpdateStore

    override var logTag: String = this::class.simpleName ?: ""

    init {
        // Injection runs in the constructor, so the lateinit stores are set before
        // doActualWorkWithExtra; reading them earlier would throw.
        Application.instance.coreComponent.inject(this)
    }

    override suspend fun doActualWorkWithExtra(extra: MeasurementList?): WorkResult {
        val rawInputData = inputData
        // Returns null if createTime, href or hasMeasurements is missing, and the work then fails
        // without a retry.
        val workData = InputData.fromWorkInputData(rawInputData)
            ?: return failWithMessage("Received malformed input data, aborting work: $inputData")

        // Stops the update from being sent without measurements that the scheduler said it would
        // include.
        if (workData.hasMeasurements && extra == null) {
            return failWithMessage("Input data specified the task update included measurements but they are not available in the worker, aborting work. Info: $workData")
        }

        // Holds the distinct measurement type values, used only in the debug text; it is null when
        // there is no extra.
        val measurementTypes = extra?.map { it.type.rawValue }?.toSet()
        val debugInfo = "{ taskUpdate = ${workData.taskUpdate}, measurementCount = ${extra?.size ?: "none"}, measurementTypes = $measurementTypes, retryCount = $runAttemptCount }"

        // Measurements are never stored in Data (fromWorkInputData always sets them to null), so
        // they are copied back in here from the extra.
        val finalUpdate = workData.taskUpdate.copy(measurements = extra)
        val isNewAdHoc = finalUpdate.isNewAdHoc

        val result = if (isNewAdHoc) {
            doWorkForNewTask(finalUpdate, debugInfo)
        } else {
            doWorkForExistingTask(finalUpdate, debugInfo)
        }

        // Only existing-task failures are saved. Retry results and failures for new ad hoc tasks
        // are not saved.
        if (result is WorkResult.Failure) {
            if (!isNewAdHoc) {
                persistFailedUpdate(finalUpdate)
            }
        }

        return result
    }

    /**
     * The update is applied to the locally stored task, not to a server copy, because this path is
     * for a new ad hoc task. The server then creates the task under the task's group member href.
     */
    private suspend fun doWorkForNewTask(taskUpdate: TaskUpdate, debugInfo: String): WorkResult {
        var persistedTask: Task? = null
        try {
            persistedTask = taskStore.fetchTaskForHref(taskUpdate.href)
        } catch (e: Throwable) {
            Log.e(logTag, "Could not fetch task from local storage", e)
            // A storage exception and a missing task both give a Failure, not a Retry.
            return failWithMessage("Could not find task to update, aborting work. Info: $debugInfo", e)
        }

        if (persistedTask == null) {
            Log.e(logTag, "Could not find task in local storage")
            return failWithMessage("Could not find task to update, aborting work. Info: $debugInfo")
        }

        val task = applyTaskUpdate(persistedTask, taskUpdate, debugInfo)

        val result = patternService.createTask(task.groupMember.href, taskUpdate.containsValidMeasurements, task)

        when (result) {
            is ApiResult.Success -> {
                try {
                    // Swaps the local record that was read earlier for the task the server
                    // returned. If this write throws, the work fails even though the server has
                    // already created the task.
                    taskStore.replaceTask(persistedTask, result.data)
                } catch (e: Throwable) {
                    return failWithMessage("Could not replace task in local storage", e)
                }
                // Reached only after the local replace succeeds.
                return resultForApiResult(result, debugInfo)
            }
            else -> return resultForApiResult(result, debugInfo)
        }
    }

    private suspend fun doWorkForExistingTask(taskUpdate: TaskUpdate, debugInfo: String): WorkResult {
        // The task is fetched from the server first, so any fields the update does not set are
        // taken from the server's current state.
        return when (val fetchTaskResult = patternService.task(taskUpdate.href, false, false)) {
            is ApiResult.Success -> {
                val task = applyTaskUpdate(fetchTaskResult.data, taskUpdate, debugInfo)

                val updateResult =
                    patternService.updateTask(taskUpdate.href, taskUpdate.containsValidMeasurements, task)

                if (updateResult is ApiResult.Success) {
                    try {
                        // The task as sent is stored, not updateResult's data. If the storage
                        // error leads to a retry, the next run fetches the task and sends the
                        // update again.
                        taskStore.updateTask(task)
                    } catch (e: Throwable) {
                        Log.w(logTag, "Could not update task in local storage, scheduling work for retry", e)
                        return retryIfPossible(e)
                    }
                }

                // A non-success update result is passed on without touching local storage.
                resultForApiResult(updateResult, debugInfo)
            }
            is ApiResult.AnyError -> {
                Log.w(logTag, "Could not make task fetch request, scheduling work for retry", fetchTaskResult.error)
                // The debugInfo text is not passed to resultForApiResult on this path.
                resultForApiResult(fetchTaskResult)
            }
        }
    }

    /**
     * A completed status on a task that expects measurements but has none is only logged, locally
     * and remotely. The update is still applied and returned.
     */
    private fun applyTaskUpdate(task: Task, taskUpdate: TaskUpdate, debugInfo: String): Task {
        // Written as "== true" because status can be null, and a null status skips the check.
        if (taskUpdate.status?.matches(TaskStatus.completed) == true) {
            if (task.isExpectedToBeCompletedWithMeasurements) {
                if (task.measurements.isEmpty()) {
                    val error = IllegalStateException("Attempted to complete task without measurements, but they are expected for the task type. Info: $debugInfo")
                    Log.e(logTag, "Invalid task completion", error)
                    Log.logRemote(error)
                }
            }
        }

        val updatedTask = taskUpdate.applyToTask(task)

        // A task that is still justCreated after the update is sent as inProgress. Any other
        // status is kept as it is.
        return if (updatedTask.status.matches(TaskStatus.justCreated)) {
            updatedTask.copy(status = ServerEnum.wrap(TaskStatus.inProgress))
        } else {
            updatedTask
        }
    }

    /**
     * Save errors are logged and swallowed, so the worker result stays as it was.
     */
    private suspend fun persistFailedUpdate(taskUpdate: TaskUpdate) {
        try {
            failedTaskUpdateStore.save(taskUpdate)
        } catch (e: Throwable) {
            Log.e(logTag, "Could not persist failed task update", e)
            Log.logRemote(e)
        }
    }

    /**
     * Goes with the measurements extra. The measurements themselves are not in Data, only a flag
     * saying whether they should be there. The flag is stored as the string "true" or "false".
     */
    data class InputData(val taskUpdate: TaskUpdate, val hasMeasurements: Boolean) {
        fun toWorkInputData(): Data = Data.Builder()
            .putAll(taskUpdate.toWorkInputData())
            .putString("hasMeasurements", hasMeasurements.toString())
            .build()

        companion object {
            fun fromWorkInputData(data: Data): InputData? {
                val taskUpdate = TaskUpdate.fromWorkInputData(data) ?: return null
                // A missing key gives null, which counts as malformed input. Any value other than
                // a case-insensitive "true" reads as false.
                val hasMeasurements = data.getString("hasMeasurements")?.toBoolean() ?: return null

                return InputData(taskUpdate, hasMeasurements)
            }
        }
    }
}

/**
 * Times are stored in epoch milliseconds. Status and finishTime are written only when they are not
 * null, and measurements are never written.
 */
fun TaskUpdate.toWorkInputData(): Data {
    val builder = Data.Builder()
        .putLong("createTime", createTime.toEpochMilli())
        .putString("href", href)
        .putBoolean("isNewAdHoc", isNewAdHoc)
        .putBoolean("containsValidMeasurements", containsValidMeasurements)

    status?.let { builder.putString("status", it.rawValue) }
    finishTime?.let { builder.putLong("finishTime", it.toEpochMilli()) }

    return builder.build()
}

fun TaskUpdate.Companion.fromWorkInputData(data: Data): TaskUpdate? {
    // -1 marks a missing key. Any negative value is rejected, so an Instant before 1970, for
    // example -5000 ms, also makes the whole update null.
    val createTimeMilli = data.getLong("createTime", -1L)
    val createTime = if (createTimeMilli >= 0) {
        Instant.ofEpochMilli(createTimeMilli)
    } else {
        return null
    }

    val href = data.getString("href") ?: return null

    // Data keeps values in boxed form, so the type check uses the boxed Boolean class. If
    // "isNewAdHoc" is absent, the "adHoc" key is read instead, defaulting to false.
    val isNewAdHoc = if (data.hasKeyWithValueOfType("isNewAdHoc", Boolean::class.javaObjectType)) {
        data.getBoolean("isNewAdHoc", false)
    } else {
        // For work that another version of the worker scheduled.
        data.getBoolean("adHoc", false)
    }

    val status = data.getString("status")?. let { ServerEnum.fromRawValue<TaskStatus>(it) }

    val finishTimeMilli = data.getLong("finishTime", -1L)
    // finishTime is optional, so a missing or negative value gives null instead of rejecting the
    // update.
    val finishTime = if (finishTimeMilli >= 0) {
        Instant.ofEpochMilli(finishTimeMilli)
    } else {
        null
    }

    // A missing key reads as false.
    val containsValidMeasurements = data.getBoolean("containsValidMeasurements", false)

    // Measurements are left null here; doActualWorkWithExtra adds them from the extra.
    return TaskUpdate(
        createTime = createTime,
        href = href,
        isNewAdHoc = isNewAdHoc,
        status = status,
        finishTime = finishTime,
        measurements = null,
        containsValidMeasurements = containsValidMeasurements
    )
}
