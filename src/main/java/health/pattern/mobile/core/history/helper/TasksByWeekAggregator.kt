package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import org.threeten.bp.LocalDate

/**
 * Utility class to aggregate tasks per week.
 *
 * The aggregator generates a list of weeks.
 * For each week a list of tasks that are relevant for that week are added to each row.
 * This time span is a rolling window that is 7 days long and ends on the reference day.
 * The reference day is by default the current date.
 */
class TasksByWeekAggregator(private val referenceDay: LocalDate = Now.asLocalDate()) {

    data class Week(val days: List<LocalDate>, val tasks: MutableList<Task> = mutableListOf())

    fun aggregateTasks(
        tasks: List<Task>,
        recentWeeksUpTo: Int,
        startingAt: LocalDate? = null
    ): List<Week> {
        val weeks = createMostRecentWeeks(recentWeeksUpTo, startingAt)

        /**
         * Sorting first keeps each week's tasks newest first, ordered by finishTime or else
         * endTime.
         */
        tasks
            .sortedByDescending { it.finishTime ?: it.endTime }
            .forEach { task ->
                weeks.forEach { week ->
                    if (week.days.any { task.isForDay(it) }) {
                        week.tasks.add(task)
                    }
                }
            }

        return weeks
    }

    fun createMostRecentWeeks(upTo: Int, startingAt: LocalDate? = null): List<Week> {
        val weeks = mutableListOf<Week>()
        var weekEnd = referenceDay

        repeat(upTo) {
            // Each week is 7 days ending on weekEnd, e.g. 8th–14th, then 1st–7th.
            val weekStart = weekEnd.minusDays(6)
            val daysOfTheWeek = weekStart.allDaysUntil(weekEnd)
                .filter { startingAt == null || it >= startingAt }.reversed()

            // Once startingAt excludes every day, weekEnd stops moving and later repetitions stay
            // empty, so fewer than upTo weeks may be returned.
            if (daysOfTheWeek.isNotEmpty()) {
                weeks.add(Week(daysOfTheWeek))
                weekEnd = weekEnd.minusDays(7)
            }
        }

        return weeks
    }
}
