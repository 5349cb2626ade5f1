/*
 * Builds the sleep-duration detail screen as a range selector followed by one chart card whose
 * content is loaded later by a suspending provider. The selector and the chart share
 * DATE_RANGE_CONTEXT_KEY in the history context, so the chart is built for whichever range is
 * stored there. When the provider runs, it fetches a sleep-duration rollup, keeps only the summed
 * series, and turns it into bars of hours per day with a nightly average. Failed or empty fetches
 * become error or empty card content instead of throwing.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContent
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfSeconds

import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.ensureActive

class SleepDurationDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * The selector always comes first and the chart second, so the list always holds exactly two
     * items.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        return buildList {
            // The selector receives the same context key that produceChart reads back, so only
            // 7-day and 30-day ranges can be chosen here.
            add(
                HistoryItem.SegmentedSelector(
                    HistorySegmentedSelectorViewModel.forDateRanges(
                        resources = resources,
                        context = context,
                        dateRangeContextKey = DATE_RANGE_CONTEXT_KEY,
                        ranges = *arrayOf(
                            HistoryDateRange.SevenDays,
                            HistoryDateRange.ThirtyDays,
                        ),
                    )
                )
            )
            // The chart is built from the same context, so it reflects whatever range is stored
            // under the shared key at this call.
            add(produceChart(context))
        }
    }

    /**
     * Returns the card right away. The network work sits inside the Dynamic lambda, which is
     * passed on and not invoked here.
     */
    private fun produceChart(context: HistoryContext): HistoryItem {
        // A missing entry, or a value of another type, falls back to seven days through the safe
        // cast and the elvis operator.
        val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.SevenDays

        // The start date, end date, granularity, axis range and label settings used below all come
        // from this one configuration, so the fetch and the axis stay aligned.
        val chartConfig = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        // Everything inside this block runs only when the card content provider is invoked. It can
        // suspend and returns one HistoryCardContent value.
        val provider = HistoryCardContentProvider.Dynamic {
            val rollupResponse = resources.apiClient.biometricRollup(
                groupMemberHref = context.groupMemberHref,
                type = BiometricType.sleepDuration,
                groupBy = null,
                startDate = chartConfig.startDate,
                endDate = chartConfig.endDate,
                interval = chartConfig.granularity,
            )
            // Checks for cancellation after the network call, so a cancelled load stops before
            // doing any parsing or building any content.
            coroutineContext.ensureActive()
            return@Dynamic when (rollupResponse) {
                is ApiResult.AnyError -> {
                    // The logger is nullable, so with no logger set the failure is silently turned
                    // into error content.
                    defaultLogger?.log(
                        ctx = this@SleepDurationDetailsHistoryItemProducer,
                        level = LogLevel.Error,
                        message = "Could not fetch rollup",
                        cause = rollupResponse.error,
                    )
                    return@Dynamic HistoryCardContent.Error(null, showIcon = true)
                }

                is ApiResult.Success -> {
                    // A successful response that reports no possible data is shown the same way as
                    // a failed fetch: error content with an icon.
                    if (!rollupResponse.data.mightHaveData) {
                        return@Dynamic HistoryCardContent.Error(null, showIcon = true)
                    }

                    // Keyed by time in minutes. If two kept points share a timestamp, the later
                    // one overwrites the earlier. The min and max values, though, still include
                    // the overwritten value.
                    val dataSeries = mutableMapOf<Double, Double>()
                    var minValue = Double.POSITIVE_INFINITY
                    var maxValue = Double.NEGATIVE_INFINITY
                    var minTime = Double.POSITIVE_INFINITY
                    var maxTime = Double.NEGATIVE_INFINITY
                    // Only the sleepDuration/sum series contribute. Points from other series are
                    // converted but then dropped. For example, x = 86,400,000 ms becomes 1,440
                    // minutes, and y = 27,000 s becomes 7.5 hours.
                    rollupResponse.data.series.forEach { series ->
                        series.data.forEach { dataPoint ->
                            // x: milliseconds -> minutes, y: seconds -> hours
                            val timeValue = dataPoint.x / 1e3 / 60
                            val value = dataPoint.y / 60 / 60
                            if (series.isFor(BiometricType.sleepDuration, DerivationType.sum)) {
                                minTime = min(minTime, timeValue)
                                maxTime = max(maxTime, timeValue)
                                minValue = min(minValue, value)
                                maxValue = max(maxValue, value)
                                dataSeries[timeValue] = value
                            }
                        }
                    }
                    // Sorting the map keys puts the bars in time order no matter what order the
                    // series arrived in.
                    val chartTimes = dataSeries.keys.sorted()

                    // No kept points means no bars. A processing rollup status adds a message, and
                    // any other status leaves the empty card without one.
                    if (chartTimes.isEmpty()) {
                        return@Dynamic HistoryCardContent.Empty(
                            message = if (rollupResponse.data.status.matches(RollupStatus.processing)) {
                                Strings.History.Common.processing
                            } else {
                                null
                            }
                        )
                    }

                    val briefFormatter = resources.formatters.duration.briefHoursAndMinutes
                    val briefStyledFormatter = resources.formatters.duration.styledBriefHoursAndMinutes

                    // Each key comes from dataSeries, so the 0.0 fallback below is never taken.
                    // The highlight label converts hours back to whole seconds, for example 7.5 ×
                    // 3600 = 27,000 s, truncated by toLong.
                    val barData = HistoryChartDataSet.Bar(
                        entries = chartTimes.map { timeMinutes ->
                            val value = dataSeries[timeMinutes] ?: 0.0
                            HistoryChartDataSet.Bar.DataPoint(
                                time = timeMinutes,
                                values = listOf(value),
                                highlightBlurb = HistoryChartUtils.dataPointLabelWithDay(
                                    resources = resources,
                                    timeMinutes = timeMinutes,
                                    label = briefFormatter.format(
                                        durationOfSeconds((value * 60 * 60).toLong())
                                    ),
                                )
                            )
                        },
                        style = HistoryChartDataSet.Bar.Style(
                            colors = listOf(resources.theme.colors.chart.dataSetDefault),
                        ),
                        showHighlightLine = true,
                    )

                    // Averages the per-time values. The NaN guard leaves the row out if the
                    // average cannot be computed, which is the case for an empty collection.
                    val summaryDataPoints = buildList {
                        dataSeries.values.average().takeUnless { it.isNaN() }?.let {
                            add(
                                ChartCardContentViewModel.InfoRow(
                                    header = Strings.History.Common.Chart.Info.nightlyAverage,
                                    value = StyledString(
                                        briefStyledFormatter.format(durationOfSeconds((it * 60 * 60).toLong())),
                                        resources.theme.typography.card.secondaryData,
                                        resources.theme.typography.card.secondaryDataEmphasized,
                                    )
                                )
                            )
                        }
                    }

                    // The y axis is padded around the data, for example min 6 h and max 8 h give
                    // an axis from 4.8 to 9.6 hours. The x axis range comes from the
                    // configuration, not from the data, so days with no bars still take up space.
                    return@Dynamic HistoryCardContent.Data(
                        data = ChartCardContentViewModel(
                            dataSets = listOf(barData),
                            xAxisStartTime = chartConfig.timeValueRange.start,
                            xAxisEndTime = chartConfig.timeValueRange.endInclusive,
                            xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                                intervalGranularity = ChronoUnit.Days,
                                drawGranularity = ChronoUnit.Minutes,
                            ),
                            xAxisLabel = { value ->
                                HistoryChartUtils.defaultXAxisLabel(
                                    resources = resources,
                                    timeMinutes = value,
                                    granularity = chartConfig.granularity,
                                )
                            },
                            xAxisLabelGranularity = chartConfig.labelGranularity,
                            xAxisLabelCount = chartConfig.labelCount,
                            yAxisMin = minValue * 0.8,
                            yAxisMax = maxValue * 1.2,
                            infoRows = summaryDataPoints,
                            marker = ChartCardContentViewModel.Marker.Top,
                            height = ChartCardContentViewModel.Height.Tall,
                        )
                    )
                }
            }
        }

        // The header and subtitle are known without any fetch, so they can appear before the
        // provider finishes.
        return HistoryItem.card(
            HistoryCardContentType.Chart,
            null,
            viewModel = HistoryCardViewModel(
                header = Strings.History.SleepDuration.title,
                subHeader = HistoryChartUtils.subtitleForDateRange(
                    resources = resources,
                    dateRange = dateRange,
                ),
                content = provider,
            )
        )
    }

    companion object {
        /**
         * The key is private to this producer, so its selection is stored separately from other
         * producers' date ranges in the context.
         */
        private const val DATE_RANGE_CONTEXT_KEY = "SleepDurationDetailsHistoryItemProducer.DateRangeContextKey"
    }
}
