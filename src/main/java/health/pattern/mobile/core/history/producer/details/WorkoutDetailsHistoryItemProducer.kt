/*
 * Builds the workout history detail screen as a list of items: a seven- or thirty-day range
 * selector, a bar chart card, and a placeholder that expands into day rows grouped by week. The
 * selected range travels through HistoryContext.custom under one private key. The selector is
 * bound to that key, and both the chart and the row builders read it. Neither builder fetches data
 * up front; each wraps its own summed daily workout rollup request in a suspend lambda that the
 * card or placeholder runs later. Both lambdas pass the response through
 * consolidateWorkoutDurations, which turns millisecond timestamps and second values into a
 * minute-keyed map plus its minimum and maximum.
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
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.durationOfMinutes
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.startOfWeek
import health.pattern.mobile.core.time.toLocalDate
import health.pattern.mobile.core.time.Now

import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.ensureActive

/**
 * Subclass of HistoryItemProducer; the constructor argument is passed up and reached as the
 * inherited resources property in every builder below.
 */
public class WorkoutDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * Item order is fixed: selector first, then the chart card, then the detail rows, so the range
     * control sits above the content it drives.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        return mutableListOf<HistoryItem>().apply {
            add(
                HistoryItem.SegmentedSelector(
                    HistorySegmentedSelectorViewModel.forDateRanges(
                        resources = resources,
                        context = context,
                        contextKey = DATE_RANGE_CONTEXT_KEY,
                        HistoryDateRange.SevenDays,
                        HistoryDateRange.ThirtyDays
                    )
                )
            )
            add(produceChart(context))
            addAll(produceDetailRows(context))
        }
    }

    private fun produceChart(context: HistoryContext): HistoryItem {
        // A missing value under the key, or one that is not a HistoryDateRange, falls back to
        // SevenDays, so the first render before any selection still has a range.
        val selectedRange = (context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange) ?: HistoryDateRange.SevenDays
        // The configuration supplies the request start and end dates as well as the x-axis bounds,
        // label granularity and label count used below, so the fetched data and the axis cover the
        // same span.
        val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(selectedRange)
        // Runs only when the card provider invokes it, and every invocation, including a retry,
        // issues a fresh rollup request. ensureActive right after the call throws if the loading
        // coroutine was cancelled during the request, so no content is built for a discarded load.
        val content: suspend () -> HistoryCardContent = {
            when (val rollupResponse = resources.apiClient.biometricRollup(
                context.groupMemberHref,
                BiometricType.workout,
                DerivationType.sum,
                configuration.startDate,
                configuration.endDate,
                DerivationGranularity.oneDay,
            ).also { coroutineContext.ensureActive() }) {
                is ApiResult.AnyError -> {
                    // Failures are logged and shown as a retryable error rather than thrown.
                    defaultLogger?.log(this, LogLevel.Error, "Could not fetch rollup", rollupResponse.error)
                    HistoryCardContent.Error(retryable = true)
                }
                is ApiResult.Success -> {
                    val rollup = rollupResponse.data
                    // A rollup that reports it cannot have data is treated as a retryable error,
                    // not as an empty result.
                    if (!rollup.mightHaveData) HistoryCardContent.Error(retryable = true)
                    else {
                        // minValue and maxValue stay infinite only when the map is empty, and that
                        // case returns Empty below before they are used.
                        val (pointsByTimestamp, minValue, maxValue) = consolidateWorkoutDurations(rollup)
                        // Ascending minute keys give left-to-right bar order.
                        val timestamps = pointsByTimestamp.keys.sorted()
                        // No matching points yields Empty; while the rollup is still processing,
                        // the default processing message is shown instead of a plain empty state.
                        if (timestamps.isEmpty()) HistoryCardContent.Empty(
                            customMessage = if (rollup.status.matches(RollupStatus.processing)) resources.strings.common.defaultProcessingMessage else null
                        )
                        else {
                            val data = timestamps.map { rollupDay ->
                                val rollupValue = pointsByTimestamp[rollupDay] ?: 0.0
                                // toLong truncates fractional minutes, so 45.9 minutes is labelled
                                // as 45 minutes, while the bar height keeps the unrounded value.
                                val rollupDuration = durationOfMinutes(rollupValue.toLong())
                                val label = resources.formatters.duration.briefHoursAndMinutes.format(rollupDuration)
                                HistoryChartDataSet.Bar.DataPoint(
                                    x = rollupDay,
                                    yValues = listOf(rollupValue),
                                    label = HistoryChartUtils.dataPointLabelWithDay(resources, rollupDay, label),
                                )
                            }
                            val dataSets = listOf(
                                HistoryChartDataSet.Bar(
                                    values = data,
                                    baseStyle = HistoryChartDataSet.Bar.Style(listOf(resources.theme.colors.chart.dataSetDefault)),
                                    highlightEnabled = true,
                                )
                            )
                            // The y-axis is padded around the data: with a minimum of 30 and a
                            // maximum of 90 minutes, the axis runs from 24 to 108.
                            HistoryCardContent.Data(
                                ChartCardContentViewModel(
                                    data = dataSets,
                                    xAxisMin = configuration.timeValueRange.start,
                                    xAxisMax = configuration.timeValueRange.endInclusive,
                                    xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                                        intervalUnit = ChronoUnit.Days,
                                        timeUnit = ChronoUnit.Minutes,
                                    ),
                                    xAxisFormatter = { rollupDay ->
                                        HistoryChartUtils.defaultXAxisLabel(
                                            resources = resources,
                                            value = rollupDay,
                                            granularity = configuration.granularity,
                                        )
                                    },
                                    xAxisGranularity = configuration.labelGranularity,
                                    xAxisLabelCount = configuration.labelCount,
                                    yAxisMin = minValue * 0.8,
                                    yAxisMax = maxValue * 1.2,
                                    marker = ChartCardContentViewModel.Marker.Top,
                                    chartHeight = ChartCardContentViewModel.Height.Tall
                                )
                            )
                        }
                    }
                }
            }
        }
        // The card is returned immediately with a dynamic provider: title and subtitle are known
        // now, the chart body only after content runs.
        return HistoryItem.card(
            HistoryCardContentType.Chart,
            null,
            HistoryCardViewModel(
                title = resources.strings.workout.title,
                subtitle = HistoryChartUtils.subtitleForDateRange(resources, selectedRange),
                contentProvider = HistoryCardContentProvider.Dynamic(content)
            ),
        )
    }

    /**
     * Fetches the same rollup as the chart separately, so the two sections load, fail and retry
     * independently.
     */
    private fun produceDetailRows(context: HistoryContext): List<HistoryItem> {
        // Same fallback as the chart, so both sections show the same range.
        val selectedRange = (context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange) ?: HistoryDateRange.SevenDays
        val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(selectedRange)
        // The same random tag goes to the placeholder and to the Data content it produces, linking
        // the loaded rows to this placeholder instance.
        val loadId = UUID.randomUuidString()
        val content: suspend () -> HistoryLoadingPlaceholderContent = {
            when (val rollupResponse = resources.apiClient.biometricRollup(
                context.groupMemberHref,
                BiometricType.workout,
                DerivationType.sum,
                configuration.startDate,
                configuration.endDate,
                DerivationGranularity.oneDay,
            ).also { coroutineContext.ensureActive() }) {
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this, LogLevel.Error, "Could not fetch rollup", rollupResponse.error)
                    HistoryLoadingPlaceholderContent.Error(retryable = true)
                }
                is ApiResult.Success -> {
                    val rollup = rollupResponse.data
                    // Mirrors the chart's handling, but as a placeholder error.
                    if (!rollup.mightHaveData) HistoryLoadingPlaceholderContent.Error(retryable = true)
                    else {
                        // Only the map is needed here; the minimum and maximum are ignored.
                        val pointsByTimestamp = consolidateWorkoutDurations(rollup).first
                        // Descending order puts the newest day first, both across the week groups
                        // and among the rows inside each group, since groupBy keeps encounter
                        // order.
                        val timestamps = pointsByTimestamp.keys.sorted().reversed()
                        // Unlike the chart, a non-processing empty result gets a non-localized
                        // message instead of null.
                        if (timestamps.isEmpty()) HistoryLoadingPlaceholderContent.Empty(
                            customMessage = if (rollup.status.matches(RollupStatus.processing)) resources.strings.common.defaultProcessingMessage else resources.strings.nonLocalized(""),
                        )
                        else {
                            // group days by week
                            val groups = timestamps.groupBy { rollupDay ->
                                val rollupDate = instantOfEpochSeconds(rollupDay.toLong() * 60L).startOfWeek()
                                // The key is the whole week as a range from its start to six days
                                // later, so days of the same week map to equal ranges and share a
                                // group. Multiplying the minutes by 60 restores the epoch seconds
                                // the instant needs.
                                rollupDate..rollupDate.plusDays(6)
                            }
                            // Read once per load, so every row compares against the same today.
                            val todayRollupDay = Now.asLocalDate()
                            val items = mutableListOf<HistoryItem>()
                            // Weeks are ordered newest first by their start; every key came from
                            // groups, so the lookup below only guards the nullable map access.
                            groups.keys.sortedByDescending { it.start }.forEach { week ->
                                val days = groups[week] ?: return@forEach
                                items.add(
                                    HistoryItem.DataHeader(
                                        HistoryDataHeaderType.Generic(
                                            viewModel = HistoryGenericDataHeaderViewModel(
                                                title = resources.strings.joining(
                                                    resources.formatters.date.dayAndMonth.format(week.start),
                                                    resources.strings.nonLocalized(" - "),
                                                    resources.formatters.date.dayAndMonth.format(week.endInclusive),
                                                ),
                                                detail = StyledString(
                                                    durationOfMinutes(days.sumOf { pointsByTimestamp[it] ?: 0.0 }.toLong()).let {
                                                        // The week total sums the unrounded minutes before
                                                        // truncating: 30.0 and 45.5 give 75.5 and display as
                                                        // 75 minutes, whereas the rows show 30 and 45.
                                                        resources.formatters.duration.styledBriefHoursAndMinutes.format(it)
                                                    },
                                                    resources.theme.typography.data.header,
                                                    resources.theme.typography.data.headerEmphasized,
                                                ),
                                            )
                                        ),
                                    )
                                )
                                // One row per day that has a point; days of the week without data
                                // get no row.
                                days.forEach { rollupDay ->
                                    val rollupValue = pointsByTimestamp[rollupDay] ?: 0.0
                                    // Converted to a local date both for the row title and to
                                    // emphasize today's row.
                                    val rollupDate = instantOfEpochSeconds(rollupDay.toLong() * 60L).toLocalDate()
                                    items.add(
                                        HistoryItem.DataRow(
                                            HistoryDataRowType.Generic(
                                                viewModel = HistoryGenericDataRowViewModel(
                                                    StyledString(
                                                        HistoryDataUtils.titleForDay(resources, rollupDate, null),
                                                        baseStyle = if (rollupDate == todayRollupDay) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle,
                                                    ),
                                                    null,
                                                    null,
                                                    StyledString(
                                                        durationOfMinutes(rollupValue.toLong()).let {
                                                            // Rows use the full hours-and-minutes style, while
                                                            // the week header uses the brief style.
                                                            resources.formatters.duration.styledHoursAndMinutes.format(it)
                                                        },
                                                        resources.theme.typography.data.rowData,
                                                        resources.theme.typography.data.rowDataEmphasized,
                                                    ),
                                                    null,
                                                    null,
                                                )
                                            )
                                        )
                                    )
                                }
                            }
                            // All headers and rows arrive as one Data block carrying the shared
                            // tag.
                            HistoryLoadingPlaceholderContent.Data(
                                tag = loadId,
                                items = items,
                            )
                        }
                    }
                }
            }
        }
        // Returned as a single placeholder; its rows only appear once contentBuilder completes.
        return listOf(
            HistoryItem.LoadingPlaceholder(
                HistoryLoadingPlaceholderViewModel(
                    tag = loadId,
                    contentBuilder = content
                )
            )
        )
    }

    companion object {
        /**
         * Key under which the selected range is stored in HistoryContext.custom; the selector and
         * both readers must use this same key.
         */
        private const val DATE_RANGE_CONTEXT_KEY = "WorkoutDetailsHistoryItemProducer.DateRangeContextKey"

        /**
         * Public helper used by both builders; returns durations in minutes keyed by minute
         * timestamps, plus the smallest and largest value seen.
         */
        fun consolidateWorkoutDurations(
            rollup: Rollup,
        ): Triple<Map<Double, Double>, Double, Double> {
            val pointsByTimestamp = mutableMapOf<Double, Double>()
            // Starting at the infinities makes the first value both min and max; with no matching
            // point they are returned unchanged.
            var sleepMin: Double = Double.POSITIVE_INFINITY
            var sleepMax: Double = Double.NEGATIVE_INFINITY
            // Only series matching workout and sum contribute; every other series in the rollup is
            // skipped point by point.
            rollup.series.forEach { series ->
                series.data.forEach { dataPoint ->
                    val rollupDay: Double = dataPoint.x / 1000.0 / 60.0 // milliseconds -> minutes
                    // For example, a y of 2,700 seconds becomes 45 minutes.
                    val value = dataPoint.y / 60.0 // seconds -> minutes
                    when {
                        series.isFor(BiometricType.workout, DerivationType.sum) -> {
                            sleepMin = min(sleepMin, value)
                            sleepMax = max(sleepMax, value)
                            // Keys are minutes, so two matching points at the same timestamp keep
                            // only the later value, while min and max have still seen both.
                            pointsByTimestamp[rollupDay] = value
                        }
                    }
                }
            }
            // The Triple is destructured positionally by the chart builder, so the order map, min,
            // max must stay as is.
            return Triple(pointsByTimestamp, sleepMin, sleepMax)
        }
    }
}
