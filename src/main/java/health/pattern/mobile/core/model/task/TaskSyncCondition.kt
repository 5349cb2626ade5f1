/*
 * Names two conditions for syncing a task, not found alone, or not found or completed without
 * measurements.
 */
package health.pattern.mobile.core.model.task

public enum class TaskSyncCondition {
    NotFound,
    NotFoundOrCompletedWithoutMeasurements,
}
