/*
 * Holds the inputs for building history and answers which biometric and task types to show;
 * task-type visibility reads the plan's history settings and defaults to shown when the plan,
 * settings or flag is missing.
 */
package health.pattern.mobile.core.history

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
  val custom: MutableMap<String, Any?> = mutableMapOf()
) {
  fun supportsBiometricsOfType(type: BiometricType): Boolean = types.contains(type)

  fun shouldShowHistoryOfTaskType(type: TaskType): Boolean {
    val historySettings = plan?.settings?.historySettings ?: return true
    return when (type) {
      TaskType.walkSteps  -> historySettings.showSteps ?: true
      TaskType.checkHR    -> historySettings.showHeartRate ?: true
      TaskType.logWorkout -> historySettings.showWorkouts ?: true
      TaskType.recordSleep -> historySettings.showSleep ?: true
      else    -> true
    }
  }
}
