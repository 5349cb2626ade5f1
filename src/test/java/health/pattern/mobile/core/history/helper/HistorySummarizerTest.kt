/*
 * Checks tacrolimus-level summaries and task adherence on hand-built tasks. Each level task
 * carries one measurement of the given value taken on its day, so status, value and day can be
 * varied one at a time.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.history.TestTask
import health.pattern.mobile.core.history.measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.LocalDate

class HistorySummarizerTest {
    private val day = LocalDate.of(2024, 3, 10)
    private val summarizer = TacrolimusLevelHistorySummarizer()

    /**
     * Completed on the shared day by default; a null value gives a measurement without a value.
     */
    private fun levelTask(value: Double?, status: TaskStatus = TaskStatus.completed, onDay: LocalDate = day) =
        TestTask(TaskType.checkTacrolimusLevel, status, onDay, listOf(measurement(MeasurementType.tacrolimusLevel, value, onDay)))

    @Test
    fun summaryAveragesTerminalTasksOfItsTypeAndSkipsMissingOrNonPositiveValues() {
        val tasks = listOf(
            levelTask(4.0),
            levelTask(8.0, TaskStatus.failed),
            levelTask(100.0, TaskStatus.inProgress),
            levelTask(0.0),
            levelTask(null),
            TestTask(TaskType.checkWeight, TaskStatus.completed, day, listOf(measurement(MeasurementType.tacrolimusLevel, 50.0, day))),
        )

        // Only the completed 4.0 and the failed 8.0 count. In progress is not terminal, 0.0 and
        // null are skipped, and the weight task is another type despite holding a level. That
        // gives average 6.0, low 4.0, high 8.0.
        assertEquals(Triple(6.0, 4.0, 8.0), summarizer.summarizeMeasurements(tasks))
        // With no terminal task there is nothing to summarize, so the result is null.
        assertNull(summarizer.summarizeMeasurements(listOf(levelTask(5.0, TaskStatus.notStarted))))
    }

    @Test
    fun perDaySummaryGroupsByMeasurementDayAndTakesOpenTasksOnlyWhenAsked() {
        val next = day.plusDays(1)
        val tasks = listOf(levelTask(3.0), levelTask(5.0, onDay = next), levelTask(7.0, TaskStatus.inProgress, next))

        val terminal = summarizer.summarizeMeasurementsPerDay(tasks)
        // By default only terminal tasks count, so the in-progress 7.0 is missing from the next
        // day.
        assertEquals(listOf(3.0), terminal.getValue(day).map { it.value })
        assertEquals(listOf(5.0), terminal.getValue(next).map { it.value })

        val all = summarizer.summarizeMeasurementsPerDay(tasks, terminalOnly = false)
        assertEquals(listOf(5.0, 7.0), all.getValue(next).map { it.value })
    }

    @Test
    fun latestValuesComeNewestFirstUpToTheLimit() {
        val tasks = listOf(levelTask(1.0, onDay = day.minusDays(2)), levelTask(3.0), levelTask(2.0, onDay = day.minusDays(1)))

        // Newest first: 3.0 on the day, 2.0 the day before, 1.0 two days back, cut to two.
        assertEquals(listOf(3.0, 2.0), summarizer.getLatestMeasurementValues(tasks, 2).map { it.value })
        assertEquals(3.0, summarizer.getLatestMeasurementValue(tasks)?.value)
    }

    @Test
    fun adherenceCountsCompletedAsWholeAndClosedTasksByProgress() {
        val calculator = TaskAdherenceCalculator()
        val tasks = listOf(
            TestTask(TaskType.checkBP, TaskStatus.completed, day),
            TestTask(TaskType.checkBP, TaskStatus.failed, day, progress = 0.5),
            TestTask(TaskType.checkBP, TaskStatus.inProgress, day, progress = 0.9),
        )

        // The completed task counts as 100 and the failed one at progress 0.5 as 50, averaging
        // 75.0; the in-progress task at 0.9 is left out.
        assertEquals(TaskAdherenceCalculator.Result(75.0, 1), calculator.calculateAverageAdherence(tasks))
        // With only an open task no average exists, giving null and 0.
        assertEquals(TaskAdherenceCalculator.Result(null, 0), calculator.calculateAverageAdherence(tasks.takeLast(1)))
    }
}
