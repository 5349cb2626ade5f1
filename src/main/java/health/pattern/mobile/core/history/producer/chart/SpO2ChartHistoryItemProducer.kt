/*
 * Builds one chart card that summarizes SpO2 check tasks over a thirty-day window. Matching tasks
 * are grouped per day by the summarizer. Each day with readings becomes a scatter point whose
 * error bar runs from that day's lowest to highest reading. The lowest threshold of each day
 * becomes a dashed, filled line that is stretched to both ends of the chart's time range. Both
 * data sets use the same x values, minutes since the epoch at each day's start. An empty list is
 * returned when no task matches or no day has any readings.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.helper.SpO2HistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.startOfDayInstant

import org.threeten.bp.LocalDate

internal class SpO2ChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    /**
     * Created once per producer and reused on every call to produceItems.
     */
    private val summarizer = SpO2HistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val tasks = context.tasks.filter { it.type matches TaskType.checkSpO2 }
        if (tasks.isEmpty()) {
            return emptyList()
        }
        // Each entry pairs a day with that day's readings and their minimum thresholds. Days can
        // still come back with no readings, and the loop below skips them.
        val dailyMeasurementGroups = summarizer.summarizeMeasurementsAndThresholdPerDay(tasks = tasks)
        if (dailyMeasurementGroups.isEmpty()) {
            return emptyList()
        }
        val chartConfig = HistoryChartUtils.suggestedConfigurationForDateRange(HistoryDateRange.ThirtyDays)
        // These three maps are filled together for each day that has readings, so they always end
        // up with the same keys.
        val axisLower = mutableMapOf<Double, Double>()
        val axisUpper = mutableMapOf<Double, Double>()
        val rangeValues = mutableMapOf<Double, Double>()
        dailyMeasurementGroups.forEach { (day: LocalDate, measurements: List<SpO2HistorySummarizer.MeasurementAndThresholdValue>) ->
            val measurementDoubles = measurements.map { it.value }
            if (measurementDoubles.isEmpty()) {
                return@forEach
            }
            // Converts the day to chart x units. For example, a day starting at 86,400 epoch
            // seconds becomes 1,440.0 minutes, which matches the Minutes time unit set on the
            // x-axis renderer.
            val dayInMinutes = day.startOfDayInstant().epochSecond.toDouble() / 60
            axisLower[dayInMinutes] = measurementDoubles.min()
            axisUpper[dayInMinutes] = measurementDoubles.max()
            // Uses the lowest minThreshold among the day's readings, so one stricter reading sets
            // the threshold for the whole day.
            rangeValues[dayInMinutes] = measurements.minOf { it.minThreshold }
        }
        val xMin = axisLower.keys
        val xMax = axisUpper.keys
        // Sorting makes the error-bar points run left to right in time. This is empty only when
        // every day group had no readings.
        val xValuesSorted = xMin.union(xMax).sorted()
        if (xValuesSorted.isEmpty()) {
            return emptyList()
        }
        // Readings are on a 0–100 scale, so each value is divided by 100 before this percent
        // formatter is used. For example, 97.0 becomes 0.97.
        val numberFormatterIntegerPercent = resources.formatters.number.integerPercent
        val errorBarDataPoints = xValuesSorted.map { x ->
            val minVal = axisLower[x] ?: 0.0
            val maxVal = axisUpper[x] ?: 0.0
            // meanY is set to the day's minimum, so the marker sits at the bottom of the bar
            // rather than at an average.
            HistoryChartDataSet.ScatterWithErrorBars.DataPoint(
                x = x,
                minY = minVal,
                meanY = minVal,
                maxY = maxVal,
                label = HistoryChartUtils.dataPointLabelWithDay(
                    resources = resources,
                    timestampInMinutes = x,
                    text = resources.strings.chart.markerMinMax(
                        min = resources.strings.nonLocalized(
                            numberFormatterIntegerPercent.format(minVal / 100.0),
                        ),
                        max = resources.strings.nonLocalized(
                            numberFormatterIntegerPercent.format(maxVal / 100.0),
                        ),
                    ),
                ),
            )
        }
        // Drawn first in the card's data list, with the default chart colors and solid-line
        // markers.
        val hrDataSet = HistoryChartDataSet.ScatterWithErrorBars(
            values = errorBarDataPoints,
            baseStyle = HistoryChartDataSet.ScatterWithErrorBars.Style(
                color = resources.theme.colors.chart.dataSetDefault,
                highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted,
                markerStyle = HistoryChartDataSet.ScatterWithErrorBars.Style.MarkerStyle.SolidLines,
            ),
        )
        // Map iteration follows the order in which days were inserted. Sorting by x keeps the line
        // ordered left to right no matter what order the summarizer returns.
        val thresholdDataPoints = rangeValues.keys.map { x ->
            val y = rangeValues[x] ?: 0.0
            HistoryChartDataSet.Line.DataPoint(x = x, y = y, label = null)
        }.sortedBy { it.x }
        // Extend threshold over the full chart range
        val extendedThresholdDataPoints = buildList(thresholdDataPoints.size + 2) {
            addAll(thresholdDataPoints)
            val first = thresholdDataPoints.firstOrNull()
            val last = thresholdDataPoints.lastOrNull()
            // The first and last points are either both present or both absent, so the line is
            // only extended when at least one day exists.
            if (first != null && last != null) {
                // Prepends a point at the chart's start that repeats the first day's threshold.
                // For example, with days at 1,440 and 2,880 and thresholds 90 and 88, the line
                // becomes (start, 90), (1,440, 90), (2,880, 88), (end, 88).
                add(
                    index = 0,
                    element = HistoryChartDataSet.Line.DataPoint(
                        x = chartConfig.timeValueRange.start.toDouble(),
                        y = first.y,
                        label = first.label,
                    ),
                )
                add(
                    HistoryChartDataSet.Line.DataPoint(
                        x = chartConfig.timeValueRange.endInclusive.toDouble(),
                        y = last.y,
                        label = last.label,
                    ),
                )
            }
        }
        // Uses badgeLevel4 for both stroke and fill, the same color as the legend entry below, so
        // the legend matches the line.
        val thresholdDataSet = HistoryChartDataSet.Line(
            values = extendedThresholdDataPoints,
            baseStyle = HistoryChartDataSet.Line.Style(
                color = resources.theme.colors.badgeLevel4,
                lineStyle = HistoryChartDataSet.Line.Style.LineStyle.Dashed(),
                markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
                fillStyle = HistoryChartDataSet.Line.Style.FillStyle.Filled(
                    color = resources.theme.colors.badgeLevel4,
                ),
            ),
            label = null,
        )
        // The x bounds come from the thirty-day configuration, not from the data. The y-axis is
        // fixed at 60 to 100, so readings below 60 fall outside the visible area. The y labels use
        // the same divide-by-100 percent formatting as the point labels. The legend lists only the
        // threshold line.
        val cardViewModel = HistoryCardViewModel(
            title = resources.strings.spO2.title,
            subtitle = null,
            dataViewModel = ChartCardContentViewModel(
                data = listOf(hrDataSet, thresholdDataSet),
                xAxisMin = chartConfig.timeValueRange.start,
                xAxisMax = chartConfig.timeValueRange.endInclusive,
                xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                    intervalUnit = ChronoUnit.Days,
                    timeUnit = ChronoUnit.Minutes,
                ),
                xAxisFormatter = { chartValue ->
                    HistoryChartUtils.defaultXAxisLabel(
                        resources = resources,
                        value = chartValue,
                        granularity = chartConfig.granularity,
                    )
                },
                xAxisGranularity = chartConfig.labelGranularity,
                xAxisLabelCount = chartConfig.labelCount,
                yAxisMin = 60.0,
                yAxisMax = 100.0,
                yAxisFormatter = { chartValue ->
                    resources.strings.nonLocalized(
                        string = numberFormatterIntegerPercent.format(chartValue / 100.0),
                    )
                },
                marker = ChartCardContentViewModel.Marker.Top,
                legend = ChartCardContentViewModel.Legend.Custom(
                    entries = listOf(
                        ChartCardContentViewModel.LegendEntry(
                            label = resources.strings.spO2.thresholdLegendTitle,
                            color = resources.theme.colors.badgeLevel4,
                        ),
                    ),
                ),
                chartHeight = ChartCardContentViewModel.Height.Tall,
            ),
        )
        // Always one chart card with no drill-down once the early empty returns are passed.
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.Chart,
                drillDown = null,
                viewModel = cardViewModel,
            ),
        )
    }
}
