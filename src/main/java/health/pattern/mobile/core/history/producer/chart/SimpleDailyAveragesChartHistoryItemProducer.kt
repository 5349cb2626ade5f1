/*
 * Base for line-chart cards that plot one averaged value per day over the last thirty days.
 * Subclasses choose the task type, measurement type, summarizer and styling. produceItems first
 * calls prepareForContext, then takes the first matching measurement of each matching task,
 * converts it through the summarizer, groups the values by local start date and averages each day.
 * Days with data become line points at their index in the window, and an optional flat line shows
 * the mean of those daily averages. No card is produced when no task matches or no usable value
 * falls inside the window.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import health.pattern.mobile.core.time.toLocalDate

import kotlin.math.max
import kotlin.math.min

import org.threeten.bp.LocalDate

abstract class SimpleDailyAveragesChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    abstract val taskType: TaskType
    abstract val measurementType: MeasurementType
    abstract val title: StringResource
    abstract val summarizer: BaseHistorySummarizer
    abstract val color: ColorResource
    abstract val lineStyle: HistoryChartDataSet.Line.Style.LineStyle
    abstract val markerStyle: HistoryChartDataSet.Line.Style.MarkerStyle
    abstract val isThirtyDayAverageLineVisible: Boolean

    /**
     * Hook run at the start of produceItems, before tasks are filtered or the summarizer is used;
     * the default does nothing.
     */
    open fun prepareForContext(context: HistoryContext) {}

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        prepareForContext(context)

        val tasks = context.tasks.filter { it.type.matches(taskType) }
        if (tasks.isEmpty()) {
            return emptyList()
        }

        // Only the first measurement of the requested type is taken from each task, and tasks
        // without one are dropped.
        val measurements = tasks.mapNotNull { task ->
            task.measurements.firstOrNull { it.type.matches(measurementType) }
        }

        val dailyMeasurements = mutableMapOf<LocalDate, MutableList<Double>>()
        for (measurement in measurements) {
            // Measurements for which the summarizer returns null are ignored. The rest are grouped
            // by the local calendar date of their start time.
            summarizer.getValueForMeasurement(measurement)?.let { value ->
                val localStartTime = measurement.startTime.toLocalDate()
                dailyMeasurements.getOrPut(localStartTime) { mutableListOf() }.add(value)
            }
        }
        if (dailyMeasurements.isEmpty()) {
            return emptyList()
        }

        val today = Now.asLocalDate()
        val daysAgo = today.minusDays(30)

        val avgDataPoints = mutableListOf<HistoryChartDataSet.Line.DataPoint>()

        var runningSum = 0.0
        var numberOfDaysWithData = 0
        var avgMinValue = Double.MAX_VALUE
        var avgMaxValue = 0.0
        // Dates without data are skipped, so the line has no point for them. The index still
        // places each point at its date's position in the window, even when earlier dates were
        // empty.
        for ((index, date) in daysAgo.allDaysUntil(today).withIndex()) {
            val dailyValues = dailyMeasurements[date]
            if (dailyValues == null) {
                continue
            }
            val avgValue = dailyValues.sum() / dailyValues.size
            avgDataPoints.add(HistoryChartDataSet.Line.DataPoint(x = index.toDouble(), y = avgValue, label = null))
            avgMinValue = min(avgMinValue, avgValue)
            avgMaxValue = max(avgMaxValue, avgValue)
            runningSum += avgValue
            numberOfDaysWithData++
        }

        // Values can exist only on dates outside the window; in that case nothing was plotted and
        // no card is returned.
        if (numberOfDaysWithData == 0) {
            return emptyList()
        }
        // This is the mean of the daily averages, not of the raw values. Day A with values 2 and 4
        // averages 3 and day B with 9 averages 9, giving 6, whereas the mean of the raw values
        // would be 5.
        val runningAverageValue = runningSum / numberOfDaysWithData
        // Two points at x 0 and 30 draw a flat line across the whole x axis at the overall
        // average.
        val runningAverageDataPoints = listOf(
            HistoryChartDataSet.Line.DataPoint(
                x = 0.0,
                y = runningAverageValue,
                label = null
            ),
            HistoryChartDataSet.Line.DataPoint(
                x = 30.0,
                y = runningAverageValue,
                label = null
            )
        )

        val lineDataSets = mutableListOf(
            HistoryChartDataSet.Line(
                values = avgDataPoints,
                baseStyle = HistoryChartDataSet.Line.Style(
                    color = color,
                    lineStyle = lineStyle,
                    markerStyle = markerStyle
                )
            ),
        )
        if (isThirtyDayAverageLineVisible) {
            lineDataSets.add(
                HistoryChartDataSet.Line(
                    values = runningAverageDataPoints,
                    baseStyle = HistoryChartDataSet.Line.Style(
                        color = resources.theme.colors.chart.dataSetAverage,
                        markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
                    )
                ),
            )
        }

        // The y range pads the daily averages by 20 percent below the lowest and above the
        // highest. For example, averages from 5 to 10 give an axis from 4 to 12.
        val cardContent = ChartCardContentViewModel(
            data = lineDataSets,
            xAxisMin = 0.0,
            xAxisMax = 30.0,
            xAxisLabelCount = 0,
            yAxisMin = avgMinValue * 0.8,
            yAxisMax = avgMaxValue * 1.2,
            lastValueLabel = resources.formatters.date.dateRelativeUpToOneDay.format(today)
        )

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.Chart,
                null,
                viewModel = HistoryCardViewModel(
                    title = title,
                    subtitle = resources.strings.common.lastThirtyDays,
                    dataViewModel = cardContent
                )
            )
        )
    }
}
