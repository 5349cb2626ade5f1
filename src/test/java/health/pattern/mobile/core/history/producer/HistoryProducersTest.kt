/*
 * Runs history item producers over a historyContext built from TestTask fixtures dated relative to
 * today, and checks the values they compute. Each test builds its tasks, runs one producer or
 * every top-level producer, and unwraps the card's fixed data through fixedContent. The checks
 * cover weekly blood-pressure comparison, per-day completion shares in a bar chart, daily-average
 * line points with padded y bounds, and the order and actions of survey detail items.
 */
package health.pattern.mobile.core.history.producer

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.TestTask
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.historyContext
import health.pattern.mobile.core.history.historyResources
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.measurement
import health.pattern.mobile.core.history.producer.chart.BloodPressureChartHistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.CompletedTasksChartHistoryItemProducer
import health.pattern.mobile.core.history.producer.details.SurveyDetailsHistoryItemProducer
import health.pattern.mobile.core.history.producer.top.SurveyHistoryItemProducer
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.startOfDayInstant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDate

class HistoryProducersTest {
    private val resources = historyResources()
    private val today = Now.asLocalDate()

    /**
     * Builds a completed checkBP task with one systolic and one diastolic measurement, both dated
     * on the task's own day, so producers can pair them as a single reading.
     */
    private fun bloodPressure(day: LocalDate, systolic: Double, diastolic: Double) = TestTask(
        TaskType.checkBP, TaskStatus.completed, day,
        listOf(measurement(MeasurementType.bpSystolic, systolic, day), measurement(MeasurementType.bpDiastolic, diastolic, day)),
    )

    /**
     * Every cast here is unchecked, so this throws ClassCastException unless the item is a Card
     * whose provider is Fixed and whose content is Data; it is used only where that shape is
     * expected.
     */
    private val HistoryItem.fixedContent
        get() = ((this as HistoryItem.Card).data.viewModel.contentProvider as HistoryCardContentProvider.Fixed).content
            .let { (it as HistoryCardContent.Data).data }

    @Test
    fun historyOverviewComparesThisWeeksBloodPressureWithLastWeeks() {
        // Today and three days ago are expected to average into this week's figure, (120+130)/2 =
        // 125 and (80+90)/2 = 85, while the reading nine days ago alone gives last week's 140 /
        // 90.
        val context = historyContext(
            listOf(
                bloodPressure(today, 120.0, 80.0),
                bloodPressure(today.minusDays(3), 130.0, 90.0),
                bloodPressure(today.minusDays(9), 140.0, 90.0),
            )
        )

        // Top-level producers each emit their own items and the lists are concatenated; single()
        // then requires exactly one card to drill down to blood pressure.
        val items = HistoryBuilder.Top.createProducers(resources).flatMap { it.produceItems(context) }

        val card = items.filterIsInstance<HistoryItem.Card>().single { it.data.action == HistoryAction.DrillDown(HistoryBuilder.BloodPressure) }
        val content = card.fixedContent as TwoColumnDataCardContentViewModel
        assertEquals(resources.strings.nonLocalized("125 / 85"), content.first.data.string)
        assertEquals(resources.strings.nonLocalized("140 / 90"), content.second?.data?.string)
        // A lower average than last week is shown with a down arrow in the "better" colour.
        assertEquals(resources.theme.images.statusArrowDown, content.status?.image)
        assertEquals(resources.theme.colors.statusArrowBetter, content.status?.color)
    }

    @Test
    fun completedTasksChartSplitsEachDayIntoCompletedFailedAndOpenShares() {
        // Four tasks all fall on today: one completed, two that ended unsuccessfully (failed and
        // expired) and one still open (inProgress).
        val tasks = listOf(TaskStatus.completed, TaskStatus.failed, TaskStatus.expired, TaskStatus.inProgress)
            .map { TestTask(TaskType.checkBP, it, today) }

        val chart = CompletedTasksChartHistoryItemProducer(today, resources)
            .produceItems(historyContext(tasks)).single().fixedContent as ChartCardContentViewModel

        // The chart is a single bar data set covering 31 days, with the oldest day first and today
        // last.
        val bars = (chart.data.single() as HistoryChartDataSet.Bar).values
        assertEquals(31, bars.size)
        // Today splits as completed 1/4 = 0.25, failed plus expired 2/4 = 0.5 and open 1/4 = 0.25.
        assertEquals(listOf(0.25, 0.5, 0.25), bars.last().yValues)
        // A day with no tasks counts entirely as open, 1.0, rather than as zeros.
        assertEquals(listOf(0.0, 0.0, 1.0), bars.first().yValues)
        // Bars sit at indices 0..30, so the axis runs half a bar beyond each end.
        assertEquals(-0.5, chart.xAxisMin)
        assertEquals(30.5, chart.xAxisMax)
    }

    @Test
    fun bloodPressureChartPlotsDailyAveragesAtTheirDayOffsetWithPaddedBounds() {
        // The two readings today average to 125 / 85, and two days ago gives 150 / 100; the task
        // one day ago has no measurements, so it adds no point.
        val tasks = listOf(
            bloodPressure(today, 120.0, 80.0),
            bloodPressure(today, 130.0, 90.0),
            bloodPressure(today.minusDays(2), 150.0, 100.0),
            TestTask(TaskType.checkBP, TaskStatus.completed, today.minusDays(1)),
        )

        val chart = BloodPressureChartHistoryItemProducer(resources)
            .produceItems(historyContext(tasks)).single().fixedContent as ChartCardContentViewModel

        // Destructuring expects the line data sets in order: systolic first, then diastolic.
        val (systolic, diastolic) = chart.data.map { (it as HistoryChartDataSet.Line).values }
        // x is the day's index in the 31-day window: today is 30 and two days ago is 28.
        assertEquals(listOf(28.0 to 150.0, 30.0 to 125.0), systolic.map { it.x to it.y })
        assertEquals(listOf(28.0 to 100.0, 30.0 to 85.0), diastolic.map { it.x to it.y })
        // The bounds pad the extreme plotted values: the lowest, 85, times 0.8 gives 68, and the
        // highest, 150, times 1.2 gives 180.
        assertEquals(85.0 * 0.8, chart.yAxisMin, 1e-9)
        assertEquals(150.0 * 1.2, chart.yAxisMax, 1e-9)
    }

    @Test
    fun surveyDetailsPutTheChartsPlaceholderFirstThenEachInstanceNewestFirstOpeningItsTaskReadOnly() {
        // The instances are passed oldest first, so the newest-first order checked below must come
        // from the producer, not from the input.
        val older = SurveyHistoryItemProducer.SurveyInstance(today.minusDays(3).startOfDayInstant(), "tasks/survey/1", 4.0)
        val newer = SurveyHistoryItemProducer.SurveyInstance(today.startOfDayInstant(), "tasks/survey/2", null)
        val survey = SurveyHistoryItemProducer.SurveyReference("survey-1", "Wellbeing", null, listOf(older, newer))

        val items = SurveyDetailsHistoryItemProducer(survey, resources).produceItems(historyContext(emptyList()))

        assertTrue(items.first() is HistoryItem.LoadingPlaceholder)
        // Every item after the placeholder must be a Card whose action is OpenTask, or the casts
        // fail.
        val actions = items.drop(1).map { (it as HistoryItem.Card).data.action as HistoryAction.OpenTask }
        assertEquals(listOf("tasks/survey/2", "tasks/survey/1"), actions.map { it.taskHref })
        // Each instance opens its task even if it is no longer active, and in read-only survey
        // mode.
        assertTrue(actions.all { !it.onlyIfActive && it.argument is SurveyPresentationMode.ReadOnly })
    }
}
