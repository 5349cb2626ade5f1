/*
 * Routes one externally received measurement, passed in as the worker's required extra, to the
 * matching persistence path. Each run fetches tasks for the day before yesterday through today and
 * the latest ad-hoc task templates, then branches on measurement type. Weights that need
 * verification are saved as unverified measurements. Other weights and button presses complete an
 * overlapping eligible task, and weights may get a new task built from a template. Steps, and
 * measurements that completed no task, go to the standalone updater. Failures other than
 * cancellation return Retry, while unknown types are only logged and the run still succeeds.
 */
package com.dranelio.pattern.worker

import android.content.Context

import androidx.work.Data
import androidx.work.WorkerParameters

import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.extension.intersects
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.UnverifiedMeasurement
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.StandaloneMeasurementUpdater
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.EnumUtils

import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

import javax.inject.Inject

import org.threeten.bp.LocalDate

class ExternalMeasurementWorker(
    context: Context,
    params: WorkerParameters
) : BaseWorkerWithRequiredExtra<Measurement>(Measurement::class.java, context, params) {

    init {
        Application.instance.coreComponent.inject(this)
    }

    companion object {
        /**
         * Shared by fromWorkInputData and toWorkInputData so reading and writing use the same key.
         */
        private const val INPUT_NEEDS_VALIDATION = "needsVerification"
        private const val INPUT_FROM_LOCATION = "from"
    }

    data class InputData(
        val needsVerification: Boolean,
        val from: AnalyticsLogger.TaskEventFromLocation?
    ) {
        companion object {
            /**
             * A missing flag reads as false; a missing origin, or a name EnumUtils.fromName
             * resolves with its null fallback, leaves from as null.
             */
            fun fromWorkInputData(data: Data): InputData {
                val needsVerification = data.getBoolean(INPUT_NEEDS_VALIDATION, false)
                val fromLocation = data.getString(INPUT_FROM_LOCATION)?.let {
                    EnumUtils.fromName(it, AnalyticsLogger.TaskEventFromLocation::class.java, null)
                }
                return InputData(needsVerification, fromLocation)
            }
        }

        /**
         * Stores the enum's name so fromWorkInputData can map it back; a null from is written as a
         * null string and reads back as null.
         */
        fun toWorkInputData(): Data = Data.Builder()
            .putBoolean(INPUT_NEEDS_VALIDATION, needsVerification)
            .putString(INPUT_FROM_LOCATION, from?.name)
            .build()
    }

    @Inject
    lateinit var adHocTaskFactory: AdHocTaskFactory

    @Inject
    lateinit var adHocTaskTemplateSync: AdHocTaskTemplateSync

    @Inject
    lateinit var standaloneMeasurementUpdater: StandaloneMeasurementUpdater

    @Inject
    lateinit var taskStore: TaskStore

    @Inject
    lateinit var taskUpdater: TaskUpdater

    @Inject
    lateinit var unverifiedMeasurementStore: UnverifiedMeasurementStore

    @Inject
    lateinit var userSync: UserSync

    @Inject
    lateinit var groupMemberSync: GroupMemberSync

    override var logTag: String = this::class.simpleName ?: ""

    override suspend fun doActualWorkWithExtra(extra: Measurement): WorkResult {
        val inputData = InputData.fromWorkInputData(inputData)

        val tasks = try {
            // The range is inclusive on both ends, so on the 10th it fetches tasks from the 8th
            // through the 10th.
            val fewDaysAgo = LocalDate.now().minusDays(2)
            val today = LocalDate.now()
            taskStore.fetchTasks(fewDaysAgo..today)
        } catch (t: Throwable) {
            // Rethrows cancellation so a cancelled coroutine is not turned into a retry; any other
            // fetch error returns Retry before anything is saved.
            t.rethrowIfCancellation()
            defaultLogger?.log(this, LogLevel.Error, "Could not fetch tasks", t)
            return WorkResult.Retry(t)
        }

        // A null template list counts as no templates, so verification then depends only on a
        // matching task.
        val adHocTaskTemplates = adHocTaskTemplateSync.blockingLatest() ?: emptyList()

        try {
            when (extra.type.knownOrNull) {
                MeasurementType.weight -> {
                    if (inputData.needsVerification) {
                        // Nothing is completed on this path; the match only chooses the owner and
                        // the targetTaskHref.
                        val firstCompletableTask =
                            tasks.firstCompletableTask(TaskType.checkWeight, extra)

                        // It belongs to the matching task's group member, else to the active one.
                        val groupMemberHref = firstCompletableTask?.groupMember?.href
                            ?: groupMemberSync.activeGroupMember?.href

                        // If there is a matching task - or an ad-hoc task template - create an unverified measurement.
                        if (groupMemberHref != null && (firstCompletableTask != null || adHocTaskTemplates.any { it.type.matches(TaskType.checkWeight) })) {
                            // targetTaskHref stays null when only a template, and no task, allowed
                            // the save.
                            val unverifiedMeasurement = UnverifiedMeasurement(
                                groupMemberHref = groupMemberHref,
                                collectionTime = extra.endTime,
                                collectedFrom = inputData.from,
                                targetTaskHref = firstCompletableTask?.href,
                                measurement = extra
                            )
                            unverifiedMeasurementStore.saveAndNotify(listOf(unverifiedMeasurement))
                        }
                    } else {
                        // Without verification, a weight completes a matching task and may create
                        // an ad-hoc one from a template when none matches.
                        completeTaskIfPossible(tasks, TaskType.checkWeight, extra, inputData.from, true)
                    }
                }
                MeasurementType.buttonPress -> {
                    // Button presses never create ad-hoc tasks; with no matching takeMultipleMeds
                    // task they are sent standalone.
                    completeTaskIfPossible(tasks, TaskType.takeMultipleMeds, extra, inputData.from, false)
                }
                MeasurementType.steps -> {
                    sendSeparateMeasurement(extra)
                }
                else -> {
                    // Unknown types fall through to Success, so they are not retried.
                    Log.w(logTag, "Received measurement with unexpected type: ${extra.type.rawValue}")
                }
            }
        } catch (t: Throwable) {
            t.rethrowIfCancellation()
            // Any failure while saving or completing returns Retry carrying the error.
            return WorkResult.Retry(t)
        }
        return WorkResult.Success()
    }

    /**
     * Completes the first overlapping eligible task; if none matches and createAdHoc is set,
     * builds one from the first matching template for the latest user. Returns the completed task,
     * or null after sending the measurement standalone.
     */
    @Suppress("SameParameterValue")
    private fun completeTaskIfPossible(tasks: List<Task>, taskType: TaskType, measurement: Measurement, from: AnalyticsLogger.TaskEventFromLocation?, createAdHoc: Boolean): Task? {
        var task = tasks.firstCompletableTask(taskType, measurement)
        if (task == null && createAdHoc) {
            // Templates are read again here instead of reusing the list fetched in
            // doActualWorkWithExtra.
            val template = (adHocTaskTemplateSync.blockingLatest() ?: emptyList())
                .firstOrNull { it.type.matches(taskType) }
            val user = userSync.blockingLatest()
            if (template != null && user != null) {
                task = adHocTaskFactory.createTaskFromTemplate(template, user)
            }
        }

        if (task != null) {
            taskUpdater.completeTask(task, measurement, from)
        } else {
            sendSeparateMeasurement(measurement)
        }
        return task
    }

    /**
     * Picks the earliest-starting eligible task of the type whose start..end range intersects the
     * measurement's; for tasks 08:00–10:00 and 09:00–12:00 and a 09:30 measurement, the 08:00 task
     * wins.
     */
    private fun List<Task>.firstCompletableTask(taskType: TaskType, measurement: Measurement): Task? {
        val range = measurement.startTime..measurement.endTime
        return asSequence()
            .filter { it.type.matches(taskType) }
            .filter { it.isEligibleForCompletion }
            .sortedBy { it.startTime }
            .firstOrNull { (it.startTime..it.endTime).intersects(range) }
    }

    /**
     * Fallback for steps and for measurements that completed no task.
     */
    private fun sendSeparateMeasurement(measurement: Measurement) {
        standaloneMeasurementUpdater.updateMeasurement(measurement)
    }
}
