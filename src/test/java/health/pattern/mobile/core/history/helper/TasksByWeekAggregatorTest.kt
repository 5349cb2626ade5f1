/*
 * Checks how tasks are split into seven-day windows counted back from a fixed reference day, not
 * into calendar weeks.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.history.TestTask
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.LocalDate

class TasksByWeekAggregatorTest {
    private val today = LocalDate.of(2024, 3, 14)
    private val aggregator = TasksByWeekAggregator(today)

    @Test
    fun weeksAreSevenDayWindowsEndingOnTheReferenceDayNewestFirst() {
        val weeks = aggregator.createMostRecentWeeks(2)

        // Days run newest first: week 0 covers the reference day back to six days earlier.
        assertEquals((0L..6L).map { today.minusDays(it) }, weeks[0].days)
        assertEquals(today.minusDays(7), weeks[1].days.first())
        assertEquals(today.minusDays(13), weeks[1].days.last())
    }

    @Test
    fun weeksStopAtTheStartingDay() {
        val weeks = aggregator.createMostRecentWeeks(4, startingAt = today.minusDays(9))

        assertEquals(2, weeks.size)
        // Starting nine days back cuts the second window to three days, 7 to 9 days ago, and no
        // third or fourth window is made.
        assertEquals(listOf(today.minusDays(7), today.minusDays(8), today.minusDays(9)), weeks[1].days)
    }

    @Test
    fun tasksGoToTheWeekHoldingTheirDay() {
        val recent = TestTask(TaskType.checkBP, TaskStatus.completed, today.minusDays(1))
        val older = TestTask(TaskType.checkBP, TaskStatus.completed, today.minusDays(8))
        val tooOld = TestTask(TaskType.checkBP, TaskStatus.completed, today.minusDays(20))

        val weeks = aggregator.aggregateTasks(listOf(tooOld, older, recent), 2)

        // The task 20 days back lies beyond both windows, which cover 0 to 13 days back, and is
        // dropped; the input order does not matter.
        assertEquals(listOf(recent), weeks[0].tasks)
        assertEquals(listOf(older), weeks[1].tasks)
    }
}
