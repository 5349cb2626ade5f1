/*
 * Builds one history card holding a line chart of per-day average measurement values across the
 * thirty-day window ending today. Subclasses supply the task and measurement types to match, the
 * summarizer that turns a measurement into a number, and the title and line styling. produceItems
 * filters the context's tasks, groups values by the local date of each measurement's start time
 * and averages each day. It then places one point per day that has data at that day's index in the
 * window. An optional flat line shows the mean of those daily averages, and an empty list comes
 * back whenever nothing can be charted.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet.Line
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet.Line.DataPoint
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import health.pattern.mobile.core.time.toLocalDate
import org.threeten.bp.LocalDate

abstract class SimpleDailyAveragesChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    abstract val taskType: TaskType

    abstract val measurementType: MeasurementType

    abstract val summarizer: BaseHistorySummarizer

    abstract val title: StringResource

    abstract val color: ColorResource

    abstract val lineStyle: Line.Style.LineStyle

    abstract val markerStyle: Line.Style.MarkerStyle

    abstract val isThirtyDayAverageLineVisible: Boolean

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        prepareForContext(context)

        // Filter tasks by type
        val tasks = context.tasks.filter { it.type matches taskType }
        if (tasks.isEmpty()) return listOf()

        // Extract values
        val valuesByLocalDate = mutableMapOf<LocalDate, MutableList<Double>>()
        for (task in tasks) {
            // Only the first measurement of the matching type in each task is used; tasks without
            // one, or whose value the summarizer returns null for, are skipped.
            val typedMeasurement = task.measurements.firstOrNull { it.type matches measurementType }
            typedMeasurement ?: continue
            val value = summarizer.getValueForMeasurement(typedMeasurement) ?: continue
            val localDate = typedMeasurement.startTime.toLocalDate()
            val entry = valuesByLocalDate.getOrPut(localDate) { mutableListOf() }
            entry += value
        }
        if (valuesByLocalDate.isEmpty()) return listOf()

        // Build chart data points
        val today = Now.asLocalDate()
        val thirtyDaysAgo = today.minusDays(30)
        val averages = mutableListOf<DataPoint>()
        var minimum = Double.MAX_VALUE
        var maximum = 0.0
        var totalValue = 0.0
        var counter = 0
        for ((i, localDate) in thirtyDaysAgo.allDaysUntil(today).withIndex()) {
            val values = valuesByLocalDate[localDate]
            if (values != null) {
                // Days with several values are averaged, e.g. 3.0 and 5.0 on one day give a point
                // of 4.0; the x value is the day's index in the window, so days without data leave
                // gaps.
                val average = values.sum() / values.size.toDouble()
                averages += DataPoint(i.toDouble(), average, null)
                minimum = minOf(minimum, average)
                maximum = maxOf(maximum, average)
                totalValue += average
                counter += 1
            }
        }
        // With no values inside the window, no card is produced either.
        if (counter == 0) return listOf()
        // This is the mean of the daily averages, not of the raw values: days averaging 4.0 and
        // 6.0 give 5.0 however many readings each had.
        val thirtyDayAverage = totalValue / counter
        val thirtyDayAverageLine = listOf(
            DataPoint(0.0, thirtyDayAverage, null),
            DataPoint(30.0, thirtyDayAverage, null)
        )

        // Build view model
        val lines = mutableListOf(
            Line(
                dataPoints = averages,
                style = Line.Style(
                    lineColor = color,
                    lineStyle = lineStyle,
                    markerStyle = markerStyle
                )
            )
        )
        if (isThirtyDayAverageLineVisible) {
            lines += Line(
                dataPoints = thirtyDayAverageLine,
                style = Line.Style(
                    lineColor = resources.theme.colors.chart.dataSetAverage,
                    markerStyle = Line.Style.MarkerStyle.None
                )
            )
        }
        val chart = ChartCardContentViewModel(
            dataSets = lines,
            horizontalMinimum = 0.0,
            horizontalMaximum = 30.0,
            fractionDigits = 0,
            verticalMinimum = minimum * 0.8,
            verticalMaximum = maximum * 1.2,
            horizontalLabel = resources.formatters.date.dateRelativeUpToOneDay.format(today)
        )
        val card = HistoryCardViewModel(
            text = title,
            subText = Strings.History.Common.lastThirtyDays,
            content = chart
        )
        return listOf(HistoryItem.card(HistoryCardContentType.Chart, null, card))
    }

    /**
     * Hook run before any tasks are read, letting subclasses pick up state from the context.
     */
    open fun prepareForContext(context: HistoryContext) {}
}
