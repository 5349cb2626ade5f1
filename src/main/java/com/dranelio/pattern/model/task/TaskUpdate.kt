/*
 * Describes a change to a task and applies it. applyToTask copies the task, replacing status and
 * finishTime together when status is present and replacing measurements when that list is present,
 * so null fields leave the task's values as they are. encodeToJson serializes the update through
 * the shared task-update mapping.
 */
package com.dranelio.pattern.model.task

import com.dranelio.pattern.model.measurement.Measurement
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.platform.JsonMapper
import org.threeten.bp.Instant
import health.pattern.mobile.core.model.task.TaskUpdate as BaseTaskUpdate

data class TaskUpdate(
    override val createTime: Instant,
    override val href: String,
    val isNewAdHoc: Boolean,
    val status: ServerEnum<TaskStatus>?,
    val finishTime: Instant?,
    val measurements: List<Measurement>?,
    val containsValidMeasurements: Boolean,
) : BaseTaskUpdate {
    fun applyToTask(task: Task): Task {
        return task
            .let { value ->
                if (status != null) {
                    // finishTime is copied even when it is null, so a status change can clear a
                    // finish time the task already had.
                    value.copy(
                        status = status,
                        finishTime = finishTime,
                    )
                } else {
                    value
                }
            }.let { value ->
                val measuredValues = measurements
                if (measuredValues != null) {
                    value.copy(measurements = measuredValues)
                } else {
                    value
                }
            }
    }

    override fun encodeToJson(mapper: JsonMapper): String {
        return mapper.encodeToJson(this, modelJsonMappings.taskUpdate)
    }

    companion object
}
