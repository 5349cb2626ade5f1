/*
 * Averages adherence over the tasks counted for it and returns that average as a percentage along
 * with the number of completed tasks.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus

class TaskAdherenceCalculator {

    data class Result(
        val average: Double?,
        val completedCount: Int,
    )

    fun calculateAverageAdherence(tasks: List<Task>): Result {
        var adherenceSum = 0.0
        var tasksCountedForAdherence = 0
        var tasksCompletedCount = 0

        for (task in tasks) {
            if (!task.isCountedForAdherence) {
                continue
            }

            // Completed tasks score 1, refused, failed and expired tasks score their progress, and
            // any other or unknown status is ignored entirely. Example: one completed task and one
            // expired task at progress 0.5 give (1 + 0.5) / 2 * 100 = 75.0.
            when (task.status.knownOrNull) {
                TaskStatus.completed -> {
                    adherenceSum += 1
                    ++tasksCountedForAdherence
                    ++tasksCompletedCount
                }

                TaskStatus.refused,
                TaskStatus.failed,
                TaskStatus.expired,
                -> {
                    adherenceSum += task.progress
                    ++tasksCountedForAdherence
                }

                else -> Unit
            }
        }

        /**
         * Null rather than a division by zero when no task was counted.
         */
        val adherenceAverage = if (tasksCountedForAdherence > 0) {
            (adherenceSum / tasksCountedForAdherence) * 100
        } else {
            null
        }

        return Result(
            average = adherenceAverage,
            completedCount = tasksCompletedCount
        )
    }
}
