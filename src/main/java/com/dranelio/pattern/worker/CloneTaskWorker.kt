package com.dranelio.pattern.worker

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.task.Task
import health.pattern.mobile.core.api.ApiResult
import org.threeten.bp.Instant

/**
 * Clones a task.
 *
 * WorkManager worker input:
 * - [InputData.taskHref] The HREF of the task to clone
 * - [InputData.finishTime] The finish time to set on the clone
 * - [InputData.taskEditRequestUuid] An optional user-edit request UUID
 */
class CloneTaskWorker : BaseWorkerWithRequiredExtra<MeasurementList> {
    /**
     * Falls back to an empty string when the class has no simple name.
     */
    override var logTag = this::class.simpleName ?: ""

    /**
     * WorkManager's default factory builds workers by reflection through this (Context,
     * WorkerParameters) constructor.
     */
    @Suppress("unused")
    constructor(appContext: Context, params: WorkerParameters) : super(
        MeasurementList::class.java, appContext, params)

    override suspend fun doActualWorkWithExtra(extra: MeasurementList): WorkResult {
        // Input without a taskHref or a non-negative finishTime ends the work here with a message.
        val inputData = InputData.fromWorkInputData(inputData) ?: return failWithMessage("Received malformed input data, aborting work: $inputData")

        val taskResult = patternService.task(inputData.taskHref, includeSurveyElements = false, includeSurveyMediaContents = false)
        if (taskResult !is ApiResult.Success) {
            // Every non-success result is cast to ApiResult.AnyError.
            Log.w(logTag, "Could not make task fetch request, scheduling work for retry", (taskResult as ApiResult.AnyError).error)
            return resultForApiResult(taskResult)
        }

        // The clone keeps every fetched field except measurements and finishTime.
        val clonedTask = taskResult.data.copy(
            measurements = extra,
            finishTime = inputData.finishTime
        )
        return resultForApiResult(patternService.cloneTask(clonedTask.href, inputData.taskEditRequestUuid, clonedTask))
    }

    /**
     * Input Data for the CloneTaskWorker.
     *
     * @param taskHref The HREF of the task to clone
     * @param finishTime The finish time to set on the clone
     * @param taskEditRequestUuid An optional user-edit request UUID
     */
    data class InputData(
        val taskHref: String,
        val finishTime: Instant,
        val taskEditRequestUuid: String?
    ) {
        fun toWorkInputData(): Data {
            val builder = Data.Builder()
            builder.putString("taskHref", taskHref)
            // Stored as epoch milliseconds, so 1.5 s after the epoch is 1500. Times before the
            // epoch are negative and read back as missing.
            builder.putLong("finishTime", finishTime.toEpochMilli())
            // A null UUID reads back as null, which keeps it optional.
            builder.putString("taskEditRequestUuid", taskEditRequestUuid)
            return builder.build()
        }

        companion object {
            fun fromWorkInputData(data: Data): InputData? {
                // finishTime defaults to -1, so a missing key and a negative value both end in
                // null.
                data.getString("taskHref")?.let { taskHref ->
                    data.getLong("finishTime", -1L)
                        .takeIf { it >= 0L }
                        ?.let { finishTimeMillis ->
                            return InputData(
                                taskHref,
                                Instant.ofEpochMilli(finishTimeMillis),
                                data.getString("taskEditRequestUuid")
                            )
                        }
                }

                return null
            }
        }
    }
}
