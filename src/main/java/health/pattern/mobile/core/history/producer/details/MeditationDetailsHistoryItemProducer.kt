/*
 * Builds the meditation history list in three parts: a selector for seven or thirty days, a bar
 * chart card of total minutes per day, and one row per recorded session, newest day first. The
 * selected range is read from context.custom under DATE_RANGE_CONTEXT_KEY and defaults to
 * SevenDays. The chart and the rows share the same per-day map from the summarizer and the same
 * closed date range. Summarizer values are treated as seconds. The chart converts both day start
 * times and totals to minutes, and the labels convert back to whole seconds for display.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.history.helper.MeditationHistorySummarizer
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import health.pattern.mobile.core.time.durationOfMinutes
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.startOfDayInstant
import kotlin.math.max
import kotlin.math.min
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

class MeditationDetailsHistoryItemProducer(resources: HistoryResources) :
    HistoryItemProducer(resources) {
    private val summarizer = MeditationHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val historyItems = mutableListOf<HistoryItem>()

        val today = Now.asLocalDate()
        val dayToMeasurements = summarizer.summarizeMeasurementsPerDay(
            context.tasks,
            true
        )

        // The range holds both ends, so SevenDays runs from today minus 6 through today. Any
        // stored range other than these two throws.
        val dates = when (currentDateRangeKey(context)) {
            HistoryDateRange.SevenDays -> today.minusDays(6)..today
            HistoryDateRange.ThirtyDays -> today.minusDays(29)..today
            else -> error("Unsupported date range: ${currentDateRangeKey(context)}")
        }

        // The selector receives the same key that currentDateRangeKey reads, and it offers only
        // the two ranges that the when above accepts.
        historyItems += HistoryItem.SegmentedSelector(
            viewModel = HistorySegmentedSelectorViewModel.forDateRanges(
                resources,
                context,
                DATE_RANGE_CONTEXT_KEY,
                HistoryDateRange.SevenDays, HistoryDateRange.ThirtyDays
            )
        )
        historyItems += produceChart(
            context = context,
            daysWithValues = dayToMeasurements,
            dateRange = dates
        )
        historyItems += produceDetailRows(
            daysWithValues = dayToMeasurements,
            dateRange = dates
        )

        return historyItems
    }

    /**
     * A missing entry, or one that is not a HistoryDateRange, falls back to SevenDays.
     */
    private fun currentDateRangeKey(historyContext: HistoryContext): HistoryDateRange = historyContext.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.SevenDays

    private fun produceChart(
        context: HistoryContext,
        daysWithValues: Map<LocalDate, List<BaseHistorySummarizer.MeasurementValue>>,
        dateRange: ClosedRange<LocalDate>
    ): HistoryItem {
        val dateRangeKey = currentDateRangeKey(context)
        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(
            dateRange = dateRangeKey
        )

        // These bounds start at the infinities so that the first day visited sets both the minimum
        // and the maximum.
        var minValue = Double.POSITIVE_INFINITY
        var maxValue = Double.NEGATIVE_INFINITY
        var minTime = Double.POSITIVE_INFINITY
        var maxTime = Double.NEGATIVE_INFINITY

        // chart with data points on days when there are no values
        val chartXValueToY = mutableMapOf<Double, Double>()
        // Every day in the range gets an entry, with 0 when it has no values, so days without
        // sessions still get a zero bar. The reversed order has no effect on the result because
        // the keys are sorted afterwards.
        dateRange.start.allDaysUntil(dateRange.endInclusive).reversed().forEach { day ->
            val chartXValue = day.startOfDayInstant().epochSecond / 60.0
            // Session values are summed as seconds and then divided by 60. For example, 90 s plus
            // 30 s gives 120 s, which becomes a y value of 2.0 minutes.
            val totalSeconds = daysWithValues[day].orEmpty().fold(0.0) { sum, next -> sum + next.value }
            val chartYValue = totalSeconds / 60.0

            chartXValueToY[chartXValue] = chartYValue
            minTime = min(minTime, chartXValue)
            maxTime = max(maxTime, chartXValue)
            minValue = min(minValue, chartYValue)
            maxValue = max(maxValue, chartYValue)
        }

        val chartXValues = chartXValueToY.keys.sorted()
        val dataPoints = chartXValues.map { dataPointTime ->
            val dataPointValue = chartXValueToY[dataPointTime] ?: 0.0
            // Minutes are turned back into whole seconds for the label, truncating any fraction.
            // For example, 2.5 minutes becomes 150 s.
            val dataPointSecondsValue = (dataPointValue * 60.0).toLong()
            val label = formatDuration(
                duration = durationOfSeconds(dataPointSecondsValue)
            )
            val dataPointLabel = HistoryChartUtils.dataPointLabelWithDay(
                resources = resources,
                timestampInMinutes = dataPointTime,
                text = label
            )
            HistoryChartDataSet.Bar.DataPoint(
                x = dataPointTime,
                yValues = listOf(dataPointValue),
                label = dataPointLabel
            )
        }

        val chartDataSet = HistoryChartDataSet.Bar(
            values = dataPoints,
            baseStyle = HistoryChartDataSet.Bar.Style(
                listOf(resources.theme.colors.chart.dataSetDefault)
            ),
            highlightEnabled = true,
        )

        // The x axis bounds come from the range's suggested chart configuration. The y axis runs
        // from 80% of the smallest daily total to 120% of the largest. For example, daily minutes
        // between 5 and 20 give an axis of 4 to 24, and a range where every day is zero gives 0 to
        // 0.
        return HistoryItem.card(
            HistoryCardContentType.Chart,
            null,
            HistoryCardViewModel(
                title = resources.strings.meditation.title,
                subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRangeKey),
                dataViewModel = ChartCardContentViewModel(
                    data = listOf(chartDataSet),
                    xAxisMin = chartConfiguration.timeValueRange.start,
                    xAxisMax = chartConfiguration.timeValueRange.endInclusive,
                    xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                        intervalUnit = ChronoUnit.Days,
                        timeUnit = ChronoUnit.Minutes,
                    ),
                    xAxisFormatter = { value ->
                        HistoryChartUtils.defaultXAxisLabel(resources, value, chartConfiguration.granularity)
                    },
                    xAxisGranularity = chartConfiguration.labelGranularity,
                    xAxisLabelCount = chartConfiguration.labelCount,
                    yAxisMin = minValue * 0.8,
                    yAxisMax = maxValue * 1.2,
                    marker = ChartCardContentViewModel.Marker.Top,
                    chartHeight = ChartCardContentViewModel.Height.Tall
                )
            )
        )
    }

    private fun produceDetailRows(
        daysWithValues: Map<LocalDate, List<BaseHistorySummarizer.MeasurementValue>>,
        dateRange: ClosedRange<LocalDate>
    ): List<HistoryItem> {
        // When the summarizer returned no days at all, no rows are produced. Days that have values
        // but fall outside the range also produce no rows.
        if (daysWithValues.isEmpty()) {
            return emptyList()
        }
        val items = mutableListOf<HistoryItem>()
        val today = Now.asLocalDate()
        // Rows follow the chart's day walk reversed, so the newest day comes first. Within a day,
        // rows keep the summarizer's order.
        dateRange.start.allDaysUntil(dateRange.endInclusive).reversed().forEach { day ->
            val values = daysWithValues[day].orEmpty()
            // Each session gets its own row, titled with its start time and emphasized when the
            // day is today. The row's value is its length in seconds, truncated to a Long before
            // formatting.
            values.forEach {
                items += HistoryItem.DataRow(
                    type = HistoryDataRowType.Generic(
                        viewModel = HistoryGenericDataRowViewModel(
                            StyledString(
                                resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(it.startTime),
                                if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle
                            ),
                            null,
                            null,
                            StyledString(
                                resources.strings.withStyledNumbers(formatDuration(durationOfSeconds(it.value.toLong()))),
                                resources.theme.typography.data.rowData,
                                resources.theme.typography.data.rowDataEmphasized
                            ),
                            null,
                            null
                        )
                    )
                )
            }
        }

        return items
    }

    /**
     * Only durations strictly between zero and one minute show the less-than-one-minute string.
     * For example, 45 s shows that string, while 0 s and 60 s both go through
     * briefHoursAndMinutes.
     */
    private fun formatDuration(duration: Duration) = if (duration > durationOfSeconds(0) && duration < durationOfMinutes(
            1
        )
    ) {
        resources.strings.meditation.lessThanOneMinute
    } else {
        resources.formatters.duration.briefHoursAndMinutes.format(duration)
    }

    companion object {
        /**
         * This is the key under which the chosen range is read from context.custom, and the same
         * key is handed to the segmented selector.
         */
        private const val DATE_RANGE_CONTEXT_KEY = "MeditationDetailsHistoryItemProducer.DateRangeContextKey"
    }
}
