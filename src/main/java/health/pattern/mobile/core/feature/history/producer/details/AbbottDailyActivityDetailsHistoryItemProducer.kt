/*
 * Builds the details screen for daily activity duration: a seven-or-thirty-day selector followed
 * by one chart card whose content is loaded on demand. produceItems adds the selector and then
 * calls produceChart, which reads the chosen range back from the context under the same key the
 * selector is given. The card's dynamic provider fetches a sum rollup of activity duration grouped
 * by the range's granularity. It converts each point to minutes on both axes and returns bar-chart
 * data, an empty state or a retryable error.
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
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfMinutes

import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.ensureActive

class AbbottDailyActivityDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    companion object {
        /**
         * The chosen date range is stored in the context's custom map under this key. The selector
         * and produceChart must use the same string, or the chart would never see the user's
         * choice.
         */
        private const val DATE_RANGE_CONTEXT_KEY = "AbbottDailyActivityDetailsHistoryItemProducer.DateRangeContextKey"
    }

    override fun produceItems(context: HistoryContext): List<HistoryItem> = buildList {
        add(
            HistoryItem.SegmentedSelector(
                HistorySegmentedSelectorViewModel.forDateRanges(
                    resources,
                    context,
                    DATE_RANGE_CONTEXT_KEY,
                    HistoryDateRange.SevenDays,
                    HistoryDateRange.ThirtyDays
                )
            )
        )

        add(produceChart(context))
    }

    private fun produceChart(context: HistoryContext): HistoryItem {
        // Falls back to seven days when the key is absent or holds something other than a
        // HistoryDateRange, which is the first range passed to the selector.
        val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.SevenDays

        // One configuration supplies the query window, the grouping, the visible time range and
        // the label spacing, so the fetched data and the drawn axis stay aligned.
        val config = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        return HistoryItem.card(
            HistoryCardContentType.Chart,
            null,
            HistoryCardViewModel(
                title = Strings.History.AbbottDailyActivity.title,
                subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                content = HistoryCardContentProvider.Dynamic {
                    // Runs only when the card asks for its content. It sums activity duration per
                    // config.granularity bucket between the config's start and end dates.
                    val result = resources.apiClient.biometricRollup(
                        groupMember = context.groupMemberHref,
                        type = BiometricType.abbottActivityDuration,
                        derivation = DerivationType.sum,
                        start = config.startDate,
                        end = config.endDate,
                        groupBy = config.granularity
                    )

                    // The fetch can outlast the card. If the coroutine was cancelled in the
                    // meantime, this throws CancellationException, so no content is built from a
                    // stale response.
                    coroutineContext.ensureActive()

                    when (result) {
                        is ApiResult.Success -> {
                            val rollup = result.data

                            // When mightHaveData is false, the else branch returns a retryable
                            // error rather than an empty state.
                            if (rollup.mightHaveData) {
                                // These start at opposite infinities so the first kept point sets
                                // them. minY and maxY are read only when at least one point was
                                // kept.
                                var minX = Double.POSITIVE_INFINITY
                                var maxX = Double.NEGATIVE_INFINITY
                                var minY = Double.POSITIVE_INFINITY
                                var maxY = Double.NEGATIVE_INFINITY

                                // Keyed by x position, so a later point at the same minute
                                // replaces an earlier one rather than adding to it.
                                val data = mutableMapOf<Double, Double>()

                                rollup.series.forEach { series ->
                                    series.data.forEach { point ->
                                        val day = point.x / 1_000.0 / 60.0

                                        // Only the series matching the requested type and sum
                                        // derivation contribute; points from any other series in
                                        // the rollup are skipped.
                                        if (series.isFor(BiometricType.abbottActivityDuration, DerivationType.sum)) {
                                            // Divides by 60 to get minutes, the unit later passed
                                            // to durationOfMinutes; a y of 1_800.0 becomes 30.0.
                                            val value = point.y / 60.0

                                            minX = min(minX, day)
                                            maxX = max(maxX, day)
                                            minY = min(minY, value)
                                            maxY = max(maxY, value)
                                            data[day] = value
                                        }
                                    }
                                }

                                // Sorting puts the bars in time order whatever order the series
                                // and points arrived in.
                                val days = data.keys.sorted()

                                if (days.isEmpty()) {
                                    HistoryCardContent.Empty(
                                        notice = if (rollup.status.matches(RollupStatus.processing)) {
                                            Strings.History.Common.processing
                                        } else {
                                            null
                                        }
                                    )
                                } else {
                                    val durationFormatter = resources.formatters.duration.briefMinutesAndSeconds

                                    val dataPoints = buildList {
                                        for (day in days) {
                                            val value = data[day] ?: 0.0
                                            // toLong truncates, so the accessibility label can
                                            // round down while the bar keeps its exact height;
                                            // 30.9 minutes is labeled as 30 minutes.
                                            val duration = durationOfMinutes(value.toLong())
                                            val formatted = durationFormatter.format(duration)
                                            val label = HistoryChartUtils.dataPointLabelWithDay(resources, day, formatted)

                                            add(
                                                HistoryChartDataSet.Bar.DataPoint(
                                                    timeValue = day,
                                                    values = listOf(value),
                                                    accessibilityDescription = label
                                                )
                                            )
                                        }
                                    }

                                    val dataSet = HistoryChartDataSet.Bar(
                                        dataPoints = dataPoints,
                                        style = HistoryChartDataSet.Bar.Style(listOf(resources.theme.colors.chart.dataSetDefault)),
                                        avoidTouchConflicts = true
                                    )

                                    HistoryCardContent.Data(
                                        viewModel = ChartCardContentViewModel(
                                            dataSets = listOf(dataSet),
                                            startTimeValue = config.timeValueRange.start,
                                            endTimeValue = config.timeValueRange.endInclusive,
                                            xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                                                dateUnit = ChronoUnit.Days,
                                                timeUnit = ChronoUnit.Minutes
                                            ),
                                            xAxisLabelProvider = { day ->
                                                HistoryChartUtils.defaultXAxisLabel(resources, day.toDouble(), config.granularity)
                                            },
                                            xAxisMarkerInterval = config.labelGranularity,
                                            xAxisMaxMarkers = config.labelCount,
                                            yAxisMinValue = minY * 0.8,
                                            yAxisMaxValue = maxY * 1.2,
                                            markerPosition = ChartCardContentViewModel.Marker.Top,
                                            height = ChartCardContentViewModel.Height.Tall
                                        )
                                    )
                                }
                            } else {
                                HistoryCardContent.Error(null, isRetryable = true)
                            }
                        }

                        is ApiResult.AnyError -> {
                            // Logs the failure with this producer as its source and returns a
                            // retryable error; no partial chart is built.
                            defaultLogger?.log(this@AbbottDailyActivityDetailsHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", result.error)

                            HistoryCardContent.Error(null, isRetryable = true)
                        }
                    }
                }
            )
        )
    }
}
