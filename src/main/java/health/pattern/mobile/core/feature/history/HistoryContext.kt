/*
 * Bundles what history code reads for one group member: tasks, an optional plan, supported
 * biometric types and a mutable map of custom values, and decides whether a biometric type or task
 * type should be shown.
 */
package health.pattern.mobile.core.feature.history

import health.pattern.mobile.core.model.TypesForHistory
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType

data class HistoryContext(
    val groupMemberHref: String,
    val tasks: List<Task>,
    val plan: Plan?,
    val types: TypesForHistory,
    val custom: MutableMap<String, Any?> = mutableMapOf(),
) {

    fun supportsBiometricsOfType(type: BiometricType): Boolean {
        return types.contains(type)
    }

    fun shouldShowHistoryOfTaskType(type: TaskType): Boolean {
        // With no plan, settings or history settings every type is shown, and an unset flag also
        // means shown.
        val settings = plan?.settings?.historySettings ?: return true

        return when (type) {
            TaskType.recordSleep -> settings.showSleep ?: true
            TaskType.logWorkout -> settings.showWorkouts ?: true
            TaskType.walkSteps -> settings.showSteps ?: true
            TaskType.checkHR -> settings.showHeartRate ?: true
            else -> true
        }
    }

}
