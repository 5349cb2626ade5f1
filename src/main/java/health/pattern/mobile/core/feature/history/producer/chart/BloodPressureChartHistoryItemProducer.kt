/*
 * Builds one chart card of daily blood pressure averages over the last thirty days. It keeps only
 * checkBP tasks, parses each task's measurements into a reading, and groups readings by the local
 * day they started. Each day in the window that has readings becomes one point in two dashed
 * series, one for systolic and one for diastolic. The y range is padded around the lowest and
 * highest averages. An empty list comes back whenever no point can be drawn.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import health.pattern.mobile.core.time.toLocalDate
import org.threeten.bp.LocalDate
import kotlin.math.max
import kotlin.math.min

class BloodPressureChartHistoryItemProducer(
    resources: HistoryResources
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val bloodPressureTasks = context.tasks.filter { task -> task.type.matches(TaskType.checkBP) }

        if (bloodPressureTasks.isEmpty()) return emptyList()

        val entriesByDay = mutableMapOf<LocalDate, MutableList<BloodPressure>>()
        for (task in bloodPressureTasks) {
            // Tasks whose measurements don't yield a reading are skipped, so a task list with no
            // readable values still ends in an empty result below.
            val bloodPressure = BloodPressure.fromMeasurements(task.measurements) ?: continue
            val day = bloodPressure.startTime.toLocalDate()
            entriesByDay.getOrPut(day) { mutableListOf() }.add(bloodPressure)
        }
        if (entriesByDay.isEmpty()) return emptyList()

        // The window runs from thirty days before today to today, read from the clock on every
        // call.
        val currentDay = Now.asLocalDate()
        val thirtyDaysAgo = currentDay.minusDays(30)
        // Starting min at Double.MAX_VALUE and max at 0.0 lets the first point set both; the
        // isEmpty check below ensures they are never used unset.
        var minValue = Double.MAX_VALUE
        var maxValue = 0.0
        val xAxisValues = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
        val yAxisSystolicValues = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
        // The x position is the day's index in the range, so days without entries leave gaps
        for ((x, day) in thirtyDaysAgo.allDaysUntil(currentDay).withIndex()) {
            val entriesForDay = entriesByDay[day] ?: continue
            // Each series uses the plain mean of that day's readings, e.g. 120/80 and 130/90 give
            // a systolic 125.0 and a diastolic 85.0.
            val systolicAverage =
                entriesForDay.sumOf { bloodPressure -> bloodPressure.systolic.toDouble() } / entriesForDay.size
            val diastolicAverage =
                entriesForDay.sumOf { bloodPressure -> bloodPressure.diastolic.toDouble() } / entriesForDay.size
            // xAxisValues takes the systolic average and yAxisSystolicValues the diastolic
            // average, both at the same x.
            xAxisValues += HistoryChartDataSet.Line.DataPoint(x.toDouble(), systolicAverage, null)
            yAxisSystolicValues += HistoryChartDataSet.Line.DataPoint(x.toDouble(), diastolicAverage, null)
            minValue = min(minValue, min(systolicAverage, diastolicAverage))
            maxValue = max(maxValue, max(systolicAverage, diastolicAverage))
        }
        // Readings can exist yet all fall outside the window, which leaves no points.
        if (xAxisValues.isEmpty()) return emptyList()

        // The y range pads the data by 20% each way, e.g. averages from 80 to 130 give a range of
        // 64 to 156; rangeX starts at 0 with room for at least 30 values.
        val chartItemViewModel = ChartCardContentViewModel(
            dataSets = listOf(
                HistoryChartDataSet.Line(
                    values = xAxisValues,
                    style = HistoryChartDataSet.Line.Style(
                        color = resources.theme.colors.chart.dataSet1,
                        lineStyle = HistoryChartDataSet.Line.Style.LineStyle.Dashed()
                    )
                ),
                HistoryChartDataSet.Line(
                    values = yAxisSystolicValues,
                    style = HistoryChartDataSet.Line.Style(
                        color = resources.theme.colors.chart.dataSet2,
                        lineStyle = HistoryChartDataSet.Line.Style.LineStyle.Dashed()
                    )
                )
            ),
            rangeX = 0.0,
            rangeXMinimumNumberOfValues = 30.0,
            xAxisDecimalPlaces = 0,
            referenceDate = resources.formatters.date.dateRelativeUpToOneDay.format(currentDay),
            rangeYMinimum = minValue * 0.8,
            rangeYMaximum = maxValue * 1.2
        )

        // One card per call, titled for blood pressure with the last-thirty-days subtitle.
        return listOf(
            HistoryItem.card(
                type = HistoryCardContentType.Chart,
                null,
                model = HistoryCardViewModel(
                    title = Strings.History.BloodPressure.title,
                    subtitle = Strings.History.Common.lastThirtyDays,
                    content = chartItemViewModel
                )
            )
        )
    }
}
