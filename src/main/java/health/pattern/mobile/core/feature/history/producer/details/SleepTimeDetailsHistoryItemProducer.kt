/*
 * Builds the sleep-time detail screen: a wake/bed selector, a seven-day chart card, and a loading
 * placeholder that later becomes a weekly list of daily rows. produceItems reads the selected time
 * from the context and starts one background fetch of the sleep goals rollup. It then passes the
 * same Deferred to produceChart and produceDetails, so both cards await a single API call. The
 * fetch turns the rollup's series into three maps keyed by epoch minutes: actual times, goal times
 * and differences from goal. Both consumers catch failures and rethrow only cancellation.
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
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartConfiguration
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.feature.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.platform.rethrowIfCancellation
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationOfMinutes
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.toLocalDate

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

import kotlin.math.max
import kotlin.math.min

/**
 * All item building starts from produceItems; the class keeps no state between calls apart from
 * the formatter below.
 */
class SleepTimeDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    // Formats a number of seconds since the start of today as a short time
    private val timeFormatter: (Double) -> StringResource = { time ->
        Now.asLocalDate().startOfDayInstant()
            .plus(durationOfSeconds(time.toLong()))
            .let { resources.formatters.date.shortTime.format(it) }
    }

    /**
     * Returns, in order, the selector, the chart card and the details placeholder. The network
     * work is only started here; the card and placeholder await its result when they render.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        // The Wake entry is listed first, so it becomes the selector's default and matches the
        // fallback used below.
        val elements = listOf(
            Strings.History.SleepTime.TimeSelector.wake to SelectedTime.Wake,
            Strings.History.SleepTime.TimeSelector.bed to SelectedTime.Bed,
        )
        items += HistoryItem.SegmentedSelector(
            HistorySegmentedSelectorViewModel.forContextKey(
                context = context,
                key = SELECTED_TIME_CONTEXT_KEY,
                elements = elements,
                default = elements.first().second,
            )
        )

        // Falls back to Wake when the key is absent or holds a value of another type.
        val selectedTime = context.custom[SELECTED_TIME_CONTEXT_KEY] as? SelectedTime ?: SelectedTime.Wake

        // The range is fixed at seven days; the chart configuration derived from it supplies the
        // fetch window and the x-axis bounds.
        val range = HistoryDateRange.SevenDays
        val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(range)
        // The work runs on resources.scope rather than the caller's scope, so its lifetime follows
        // that scope; the chart and details lambdas each await this one Deferred.
        val data: Deferred<Result<SleepResult>> = resources.scope.async(Dispatchers.Default) {
            val result = resources.apiClient.sleepGoalsRollup(
                context.groupMemberHref,
                configuration.startDate,
                configuration.endDate,
            )
            // Stops here with a cancellation if the scope was cancelled during the request, before
            // any parsing starts.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    val rollup: Rollup = result.data
                    // Returns empty maps when the rollup says there can be no data; the chart then
                    // shows an empty state and the details list is empty.
                    if (!rollup.mightHaveData) return@async Result.success(
                        SleepResult(rollup, emptyMap(), emptyMap(), emptyMap())
                    )
                    // Only the three series ids that match the current selection are read; all
                    // other series in the rollup are ignored.
                    val (timeSeriesId, goalSeriesId, goalDiffSeriesId) = when (selectedTime) {
                        SelectedTime.Wake -> Triple(
                            "wakeUpTimes",
                            "wakeUpGoals",
                            "wakeUpDifferencesFromGoal",
                        )
                        SelectedTime.Bed -> Triple(
                            "bedTimeTimes",
                            "bedTimeGoals",
                            "bedTimeDifferencesFromGoal",
                        )
                    }
                    // The keys are epoch minutes as Doubles. A repeated x within a series
                    // overwrites the earlier y, so each map holds at most one value per key.
                    val timeData = mutableMapOf<Double, Double>()
                    val goalData = mutableMapOf<Double, Double>()
                    val goalDiffData = mutableMapOf<Double, Double>()
                    rollup.series.forEach { series ->
                        series.data.forEach { dataPoint ->
                            // Rollup x values are epoch milliseconds; keys are epoch minutes
                            val timeInDay = (dataPoint.x / 1000.0) / 60.0
                            // Example: x = 1_700_000_040_000 ms becomes key 28_333_334.0. An x
                            // that is not a whole minute gives a fractional key.
                            when (series.id) {
                                timeSeriesId -> timeData[timeInDay] = dataPoint.y
                                goalSeriesId -> goalData[timeInDay] = dataPoint.y
                                goalDiffSeriesId -> goalDiffData[timeInDay] = dataPoint.y
                            }
                        }
                    }
                    Result.success(SleepResult(rollup, timeData, goalData, goalDiffData))
                }
                is ApiResult.AnyError -> {
                    // Errors are logged and wrapped, so both awaiting consumers receive a failed
                    // Result rather than an exception from the Deferred itself.
                    defaultLogger?.log(this@SleepTimeDetailsHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", result.error)
                    Result.failure(result.error)
                }
            }
        }

        // The chart and details both receive the same Deferred, so the rollup is parsed once for
        // both.
        items += produceChart(selectedTime, range, configuration, data)
        items += produceDetails(data)

        return items
    }

    /**
     * Builds a chart card whose content is produced lazily by a suspend provider; the title
     * depends only on the selection and is known at once.
     */
    private fun produceChart(
        selectedTime: SelectedTime,
        dateRange: HistoryDateRange,
        chartConfiguration: HistoryChartConfiguration,
        deferredData: Deferred<Result<SleepResult>>,
    ): HistoryItem {
        // Runs when the card needs content, suspending until the shared fetch completes.
        val cardContentProvider = HistoryCardContentProvider.Dynamic {
            val result = try {
                deferredData.await().getOrThrow()
            } catch (exception: Throwable) {
                // Cancellation is rethrown so coroutine teardown still works; any other failure,
                // including a failed Result, becomes error content.
                exception.rethrowIfCancellation()
                return@Dynamic HistoryCardContent.Error(null, true)
            }
            val timeData = result.timeData
            val goalData = result.goalData

            // The processing message is shown only when the rollup status matches processing;
            // otherwise the empty state has no message.
            if (timeData.isEmpty()) return@Dynamic HistoryCardContent.Empty(
                message = Strings.History.Common.processing.takeIf { result.rollup.status.matches(RollupStatus.processing) }
            )

            // Both bounds are updated as side effects inside the two eager map calls below, so
            // they cover actual and goal values together. Because timeData is non-empty at this
            // point, both bounds end up finite.
            var minTimeValue = Double.POSITIVE_INFINITY
            var maxTimeValue = Double.NEGATIVE_INFINITY

            // Map iteration order is not chronological, so the points are sorted by x after
            // mapping.
            val lineDataPoints = timeData.map { (time, value) ->
                minTimeValue = min(minTimeValue, value)
                maxTimeValue = max(maxTimeValue, value)
                HistoryChartDataSet.Line.DataPoint(
                    x = time,
                    y = value,
                    label = timeFormatter(value),
                )
            }.sortedBy { it.x }

            // The list is made mutable only so that its first point can be replaced by the snap
            // step.
            val goalDataPoints = goalData.map { (time, value) ->
                minTimeValue = min(minTimeValue, value)
                maxTimeValue = max(maxTimeValue, value)
                HistoryChartDataSet.Line.DataPoint(
                    x = time,
                    y = value,
                    label = timeFormatter(value),
                )
            }.sortedBy { it.x }.toMutableList()
            // Snap the first goal point to the chart start when it lies within the padding
            goalDataPoints.firstOrNull()?.let {
                // A first goal point before the range start gives a negative gap, which is also
                // snapped. Example: start 1000, padding 60, first x 1040 gives gap 40 ≤ 60, so x
                // becomes 1000.
                val gap = it.x - chartConfiguration.timeValueRange.start
                if (gap <= chartConfiguration.timeValuePadding) {
                    goalDataPoints[0] = HistoryChartDataSet.Line.DataPoint(
                        x = chartConfiguration.timeValueRange.start,
                        y = it.y,
                        label = it.label,
                    )
                }
            }

            // The goal line is added before the actual-times line, and only when goal data exists.
            val lines = mutableListOf<HistoryChartDataSet.Line>()

            if (goalDataPoints.isNotEmpty()) lines += HistoryChartDataSet.Line(
                data = goalDataPoints,
                style = HistoryChartDataSet.Line.Style(
                    color = resources.theme.colors.badgeLevel4,
                    mode = HistoryChartDataSet.Line.Style.Mode.Stepped,
                    markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
                ),
            )

            lines += HistoryChartDataSet.Line(
                data = lineDataPoints,
                style = HistoryChartDataSet.Line.Style(
                    color = resources.theme.colors.chart.dataSetDefault,
                    highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted,
                ),
            )

            // The legend describes only the goal line, so it is empty when there are no goal
            // points.
            val legendEntries = if (goalDataPoints.isEmpty()) emptyList() else listOf(
                ChartCardContentViewModel.LegendEntry(
                    text = when (selectedTime) {
                        SelectedTime.Wake -> Strings.History.SleepTime.Chart.Legend.wake
                        SelectedTime.Bed -> Strings.History.SleepTime.Chart.Legend.bed
                    },
                    color = resources.theme.colors.badgeLevel4,
                )
            )

            // The y-axis bounds are scaled values, not fixed margins. Example: min 21600 and max
            // 28800 seconds (6:00 and 8:00) give axis limits of 17280 and 34560, which
            // timeFormatter renders as 4:48 and 9:36.
            HistoryCardContent.Data(
                data = ChartCardContentViewModel(
                    lines = lines,
                    xAxisMin = chartConfiguration.timeValueRange.start,
                    xAxisMax = chartConfiguration.timeValueRange.endInclusive,
                    xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                        primaryUnit = ChronoUnit.Days,
                        secondaryUnit = ChronoUnit.Minutes,
                    ),
                    xAxisLabelFormatter = { HistoryChartUtils.defaultXAxisLabel(resources, it, chartConfiguration.granularity) },
                    xAxisLabelGranularity = chartConfiguration.labelGranularity,
                    xAxisLabelCount = chartConfiguration.labelCount,
                    yAxisMin = minTimeValue * 0.8,
                    yAxisMax = maxTimeValue * 1.2,
                    yAxisFormatter = { timeFormatter(it) },
                    marker = ChartCardContentViewModel.Marker.Top,
                    legend = ChartCardContentViewModel.Legend.Custom(legendEntries),
                    height = ChartCardContentViewModel.Height.Tall,
                )
            )
        }

        // The card has no identifier; its content type is Chart and its content comes from the
        // dynamic provider above.
        return HistoryItem.card(
            contentType = HistoryCardContentType.Chart,
            identifier = null,
            viewModel = HistoryCardViewModel(
                title = when (selectedTime) {
                    SelectedTime.Wake -> Strings.History.SleepTime.Chart.Title.wake
                    SelectedTime.Bed -> Strings.History.SleepTime.Chart.Title.bed
                },
                subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                content = cardContentProvider,
            )
        )
    }

    /**
     * Returns a single placeholder item, which resolves to a header followed by one row per day
     * with data.
     */
    private fun produceDetails(deferredData: Deferred<Result<SleepResult>>): List<HistoryItem> {
        // A fresh random tag links the placeholder view model to the Data it later produces; both
        // carry the same id.
        val tag = UUID.randomUuidString()

        // A failed fetch gives an empty item list rather than an error, unlike the chart card.
        val placeholderDataProvider: suspend () -> HistoryLoadingPlaceholderContent.Data = builder@{
            val result = try {
                deferredData.await().getOrThrow()
            } catch (exception: Throwable) {
                exception.rethrowIfCancellation()
                return@builder HistoryLoadingPlaceholderContent.Data(
                    id = tag,
                    items = emptyList(),
                )
            }

            // Sorting by descending key puts the newest day first.
            val sortedTimeData = result.timeData.entries.sortedByDescending { it.key }

            // With no actual times there is no header either, even if goal data exists.
            if (sortedTimeData.isEmpty()) return@builder HistoryLoadingPlaceholderContent.Data(
                id = tag,
                items = emptyList(),
            )

            val today = Now.asLocalDate()
            val diffsFromGoal = mutableListOf<Double>()

            // Converts minutes back to epoch seconds; toLong drops any fractional minute. Days
            // equal to today get the emphasized title style.
            val items = sortedTimeData.map { (timeInDay, value) ->
                val date = instantOfEpochSeconds(timeInDay.toLong() * 60L).toLocalDate()
                val title = resources.formatters.date.dateRelativeUpToOneDay.format(date)
                // The lookup needs the difference series to use exactly the same x as the time
                // series; otherwise the row shows the raw time instead.
                val goalDiff = result.goalDiffData[timeInDay]
                // Any difference up to 1800 seconds, including negative values, counts as meeting
                // the goal and adds 0.0 to the average.
                val data = if (goalDiff == null) {
                    timeFormatter(value)
                } else if (goalDiff <= TARGET_MET_THRESHOLD.seconds) {
                    // Example: differences 1200 and 3600 add 0.0 and 3600, so the row texts are
                    // "met goal" and a one-hour difference.
                    diffsFromGoal.add(0.0)
                    Strings.History.SleepTime.metGoal
                } else {
                    diffsFromGoal.add(goalDiff)
                    Strings.History.SleepTime.differenceFromGoal(
                        resources.formatters.duration.briefHoursAndMinutes.format(durationOfSeconds(goalDiff.toLong())),
                    )
                }
                // Rows have no tap action, image or bottom content; only the title and the data
                // text vary.
                HistoryItem.DataRow(
                    row = HistoryDataRowType.Generic(
                        viewModel = HistoryGenericDataRowViewModel(
                            title = StyledString(
                                value = title,
                                style = if (date == today) resources.theme.typography.data.rowTitleEmphasized
                                else resources.theme.typography.data.rowTitle
                            ),
                            onTap = null,
                            image = null,
                            data = StyledString(
                                value = data,
                                style = resources.theme.typography.data.rowData,
                                highlightedStyle = resources.theme.typography.data.rowDataEmphasized,
                            ),
                            dataLabel = null,
                            bottomContent = null,
                        )
                    )
                )
            }.toMutableList<HistoryItem>()

            // Averages only the rows that had a difference. Example: [0.0, 3600.0] averages to
            // 1800 seconds, shown as a 30-minute difference. Rows without a difference do not
            // count.
            val summary = if (diffsFromGoal.isNotEmpty()) {
                Strings.History.Common.Summary.styledAvg(
                    data = Strings.History.SleepTime.differenceFromGoal(
                        resources.formatters.duration.briefHoursAndMinutes.format(
                            durationOfSeconds(diffsFromGoal.average().toLong())
                        )
                    )
                )
            } else StringResource.forString("")

            // The header is inserted at index 0 after the rows are mapped, so it comes first in
            // the list.
            items.add(
                index = 0,
                element = HistoryItem.DataHeader(
                    header = HistoryDataHeaderType.Generic(
                        viewModel = HistoryGenericDataHeaderViewModel(
                            Strings.History.Common.thisWeek,
                            StyledString(
                                summary,
                                resources.theme.typography.data.header,
                                resources.theme.typography.data.headerEmphasized,
                            ),
                        )
                    )
                )
            )

            HistoryLoadingPlaceholderContent.Data(
                id = tag,
                items = items,
            )
        }

        // The placeholder holds the suspend provider and resolves itself when rendered.
        return listOf(
            HistoryItem.LoadingPlaceholder(
                HistoryLoadingPlaceholderViewModel(tag, placeholderDataProvider)
            ),
        )
    }

    /**
     * Carries the rollup with the parsed maps so the chart can check its processing status.
     */
    private class SleepResult(
        val rollup: Rollup,
        val timeData: Map<Double, Double>,
        val goalData: Map<Double, Double>,
        val goalDiffData: Map<Double, Double>,
    )

    /**
     * Stored in the context under SELECTED_TIME_CONTEXT_KEY by the selector and read back by
     * produceItems.
     */
    private enum class SelectedTime {
        Wake,
        Bed,
    }

    companion object {
        /**
         * The selector writes and produceItems reads under this key, so the two must use the same
         * string.
         */
        const val SELECTED_TIME_CONTEXT_KEY = "SleepTimeDetailsHistoryItemProducer.SelectedTimeContextKey"
        /**
         * Compared against difference values in seconds through its seconds property.
         */
        private val TARGET_MET_THRESHOLD = durationOfMinutes(30L)
    }
}
