/*
 * Lists the kinds of task edit request, and surveys is the only one.
 */
package health.pattern.mobile.core.model.task

enum class TaskEditRequestType {
    surveys
}
