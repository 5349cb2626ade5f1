/*
 * Produces a date-range selector followed by a bar-chart card of daily Abbott activity duration.
 * The selector and the chart share one context.custom entry, so the chosen range, seven days by
 * default, sets the chart configuration's start, end and granularity. The card is returned at
 * once. Its content is fetched later through a suspend function that requests a summed
 * activity-duration rollup, converts the points to minutes, and yields bar data, an empty state or
 * a retryable error.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfMinutes
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.ensureActive

class AbbottDailyActivityDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        // forDateRanges receives the same key that produceChart reads, which links the selected
        // segment to the chart's date range.
        items += HistoryItem.SegmentedSelector(
            HistorySegmentedSelectorViewModel.forDateRanges(
                resources = resources,
                context = context,
                contextKey = DATE_RANGE_CONTEXT_KEY,
                HistoryDateRange.SevenDays,
                HistoryDateRange.ThirtyDays,
            )
        )

        items += produceChart(context)

        return items
    }

    private fun produceChart(context: HistoryContext): HistoryItem {
        // Falls back to seven days when the entry is missing or holds something other than a
        // HistoryDateRange.
        val dateRange = (context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange)
            ?: HistoryDateRange.SevenDays

        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        // Declared locally so it captures context, dateRange and chartConfiguration. It is not
        // called here; it is handed to the card as a Dynamic provider, and every call makes a
        // fresh API request.
        suspend fun fetchContent(): HistoryCardContent {
            // Keyed by x in minutes; a later point with the same x replaces the earlier one, and
            // the keys are sorted afterwards so the bars follow time order.
            val minByDate = mutableMapOf<Double, Double>()
            var minXValue = Double.POSITIVE_INFINITY
            var maxXValue = Double.NEGATIVE_INFINITY
            var minYValue = Double.POSITIVE_INFINITY
            var maxYValue = Double.NEGATIVE_INFINITY

            val result = resources.apiClient.biometricRollup(
                groupMemberHref = context.groupMemberHref,
                biometricType = BiometricType.abbottActivityDuration,
                derivationType = DerivationType.sum,
                startDate = chartConfiguration.startDate,
                endDate = chartConfiguration.endDate,
                granularity = chartConfiguration.granularity,
            )

            // Throws CancellationException if the coroutine was cancelled while the request was in
            // flight, so a cancelled fetch builds no content.
            coroutineContext.ensureActive()

            when (result) {
                is ApiResult.Success -> {
                    val rollup = result.data

                    // A rollup reported as possibly lacking data is shown as a retryable error
                    // rather than as an empty chart.
                    if (!rollup.mightHaveData) {
                        return HistoryCardContent.Error(null, retryable = true)
                    }

                    for (series in rollup.series) {
                        for (point in series.data) {
                            // Converts milliseconds to minutes, e.g. 86,400,000 becomes 1440.0,
                            // the unit the x-axis renderer and the day labels expect.
                            val x = point.x / 1000.0 / 60.0
                            // Only points from the summed activity-duration series are kept;
                            // points of any other series are ignored.
                            if (series.isFor(BiometricType.abbottActivityDuration, DerivationType.sum)) {
                                // Divides by 60, so 5400 becomes 90.0; the result is later
                                // formatted as minutes.
                                val y = point.y / 60.0

                                minXValue = min(minXValue, x)
                                maxXValue = max(maxXValue, x)
                                minYValue = min(minYValue, y)
                                maxYValue = max(maxYValue, y)

                                minByDate[x] = y
                            }
                        }
                    }

                    val labels = minByDate.keys.sorted()

                    // When no point matched, the card shows an empty state, with the processing
                    // message only while the rollup status is processing.
                    if (labels.isEmpty()) {
                        val message = if (rollup.status matches RollupStatus.processing) {
                            resources.strings.common.defaultProcessingMessage
                        } else {
                            null
                        }

                        return HistoryCardContent.Empty(customMessage = message)
                    }

                    val durationFormatter = resources.formatters.duration.briefMinutesAndSeconds

                    val dataSet = HistoryChartDataSet.Bar(
                        values = labels.map { x ->
                            val minValue = minByDate[x] ?: 0.0
                            HistoryChartDataSet.Bar.DataPoint(
                                x = x,
                                yValues = listOf(minValue),
                                label = run {
                                    // toLong truncates, so 90.7 is labelled as 90 minutes.
                                    val label = durationFormatter.format(durationOfMinutes(minValue.toLong()))

                                    HistoryChartUtils.dataPointLabelWithDay(
                                        resources = resources,
                                        timestampInMinutes = x,
                                        text = label,
                                    )
                                },
                            )
                        },
                        baseStyle = HistoryChartDataSet.Bar.Style(
                            colors = listOf(resources.theme.colors.chart.dataSetDefault),
                        ),
                        highlightEnabled = true,
                    )

                    // The x range comes from the chart configuration rather than from the data, so
                    // days without points still take up space. The y range runs from 80% of the
                    // lowest value to 120% of the highest, e.g. 30 and 90 give 24 to 108.
                    val content = ChartCardContentViewModel(
                        data = listOf(dataSet),
                        xAxisMin = chartConfiguration.timeValueRange.start,
                        xAxisMax = chartConfiguration.timeValueRange.endInclusive,
                        xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                            intervalUnit = ChronoUnit.Days,
                            timeUnit = ChronoUnit.Minutes,
                        ),
                        xAxisFormatter = { x ->
                            HistoryChartUtils.defaultXAxisLabel(
                                resources = resources,
                                value = x,
                                granularity = chartConfiguration.granularity,
                            )
                        },
                        xAxisGranularity = chartConfiguration.labelGranularity,
                        xAxisLabelCount = chartConfiguration.labelCount,
                        yAxisMin = minYValue * 0.8,
                        yAxisMax = maxYValue * 1.2,
                        marker = ChartCardContentViewModel.Marker.Top,
                        chartHeight = ChartCardContentViewModel.Height.Tall,
                    )

                    return HistoryCardContent.Data(content)
                }

                is ApiResult.AnyError -> {
                    // Logging happens only when defaultLogger is set; the error itself is not
                    // passed on to the card.
                    defaultLogger?.log(
                        this,
                        LogLevel.Error,
                        "Could not fetch rollup",
                        result.error,
                    )

                    return HistoryCardContent.Error(null, retryable = true)
                }
            }
        }

        // The card is built immediately with the title and a subtitle for the chosen range; the
        // chart appears once the provider runs fetchContent.
        return HistoryItem.card(
            cardType = HistoryCardContentType.Chart,
            null,
            viewModel = HistoryCardViewModel(
                title = resources.strings.abbottDailyActivity.title,
                subtitle = HistoryChartUtils.subtitleForDateRange(
                    resources = resources,
                    dateRange = dateRange,
                ),
                contentProvider = HistoryCardContentProvider.Dynamic(::fetchContent),
            ),
        )
    }

    companion object {
        /**
         * This is the key for the context.custom entry that holds the selected HistoryDateRange.
         */
        private const val DATE_RANGE_CONTEXT_KEY = "AbbottDailyActivityDetailsHistoryItemProducer.DateRangeContextKey"
    }
}
