/*
 * Averages adherence as a percentage over tasks counted for adherence. A completed task scores
 * 1.0, while a refused, failed or expired task scores its own progress. Any other status is left
 * out of both the sum and the count.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus

class TaskAdherenceCalculator {
    data class Result(
        val average: Double?,
        val completedCount: Int,
    )

    fun calculateAverageAdherence(tasks: List<Task>): Result {
        var totalProgress = 0.0
        var count = 0
        var completedCount = 0
        tasks.forEach { task ->
            if (!task.isCountedForAdherence) return@forEach
            when (task.status.knownOrNull) {
                TaskStatus.completed -> {
                    totalProgress += 1.0
                    count++
                    completedCount++
                }

                TaskStatus.refused, TaskStatus.failed, TaskStatus.expired -> {
                    totalProgress += task.progress
                    count++
                }

                else -> return@forEach
            }
        }

        /**
         * A completed task plus a failed one at progress 0.5 give (1.0 + 0.5) / 2 * 100 = 75.0.
         * With no scored tasks the average is null.
         */
        val average = if(count > 0) (totalProgress / count) * 100.0 else null
        return Result(
            average = average,
            completedCount = completedCount,
        )
    }
}
