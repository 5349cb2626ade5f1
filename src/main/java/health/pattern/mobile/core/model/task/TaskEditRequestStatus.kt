/*
 * Lists the statuses a task edit request can report.
 */
package health.pattern.mobile.core.model.task

enum class TaskEditRequestStatus {
    active,
    declined,
    cancelled,
    completed
}
