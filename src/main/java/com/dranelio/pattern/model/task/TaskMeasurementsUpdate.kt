/*
 * Describes a change to a task's measurements as a sealed class that Jackson reads and writes
 * polymorphically. Jackson picks the subclass from a "type" property whose value is "merge" or
 * "replace". Each subclass overrides measurements and passes it to the base class, and applyToTask
 * copies that list into the task.
 */
package com.dranelio.pattern.model.task

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.dranelio.pattern.model.measurement.Measurement

@JsonSubTypes(
    JsonSubTypes.Type(name = "merge", value = TaskMeasurementsUpdate.Merge::class),
    JsonSubTypes.Type(name = "replace", value = TaskMeasurementsUpdate.Replace::class),
)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
sealed class TaskMeasurementsUpdate(open val measurements: List<Measurement>) {

    // Returns a copy of the task with its measurements replaced by this update's measurements.
    fun applyToTask(task: Task): Task = task.copy(measurements = measurements)

    data class Replace(
        override val measurements: List<Measurement>,
    ) : TaskMeasurementsUpdate(measurements)

    /**
     * Applying a Merge also replaces the whole list.
     */
    @Deprecated("Merging measurements is deprecated, this class is only kept to prevent work deserialization failures for a while")
    data class Merge(
        override val measurements: List<Measurement>,
    ) : TaskMeasurementsUpdate(measurements)
}
