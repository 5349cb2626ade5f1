/*
 * Pairs a task update with its measurements update, which may be null.
 */
package com.dranelio.pattern.model.task

data class FailedTaskUpdate(
    val taskUpdate: TaskUpdate,
    val measurementsUpdate: TaskMeasurementsUpdate?,
)
