/*
 * Builds the items of a sleep-time details screen: a wake/bed selector, a seven-day chart of
 * actual times against goals, and a list of per-day differences from goal. produceItems reads the
 * selection from the context and starts one background fetch of the sleep goals rollup. It then
 * hands the same Deferred to produceChart and produceDetails, so both await a single API call.
 * Each rollup series is split into three maps keyed by minute, held in a SleepResult. The chart
 * and the rows are built only later, when their content provider or placeholder builder runs.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.coroutines.rethrowIfCancellation
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.HistoryDateRange
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContent
import health.pattern.mobile.core.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartConfiguration
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderContent
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.Rollup
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.platform.UUID
import health.pattern.mobile.core.resource.StringResource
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
 * Turns a sleep goals rollup into history items. The selector, chart card and details placeholder
 * are returned at once, and their content fills in once the fetch completes.
 */
class SleepTimeDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * Returns the items in the order selector, chart, details. The fetch is started here, before
     * either consumer exists, so the chart and the rows read the same result.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        val timeSelectorOptions = listOf(
            resources.strings.sleepTime.timeSelectorWake to SelectedTime.Wake,
            resources.strings.sleepTime.timeSelectorBed to SelectedTime.Bed,
        )

        items += HistoryItem.SegmentedSelector(
            HistorySegmentedSelectorViewModel.forContextKey(
                context = context,
                contextKey = SELECTED_TIME_CONTEXT_KEY,
                options = timeSelectorOptions,
                defaultValue = timeSelectorOptions.first().second,
            )
        )

        // Any missing or non-SelectedTime value under the key falls back to Wake.
        val selectedTime = context.custom[SELECTED_TIME_CONTEXT_KEY] as? SelectedTime ?: SelectedTime.Wake

        val dateRange = HistoryDateRange.SevenDays
        // The chart's start and end dates, time range, padding and label settings all come from
        // this one configuration, so the query window and the axis stay in step.
        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        val result: Deferred<Result<SleepResult>> = resources.scope.async(Dispatchers.Default) {
            val rollupResult = resources.apiClient.sleepGoalsRollup(context.groupMemberHref, chartConfiguration.startDate, chartConfiguration.endDate)
            // Throws if the scope was cancelled during the request, so no SleepResult is built for
            // an abandoned load.
            ensureActive()

            when (rollupResult) {
                is ApiResult.Success -> {
                    val rollup = rollupResult.data

                    // With no possible data, three empty maps are returned rather than an error.
                    // The chart then shows its Empty state and the details show no rows.
                    if (!rollup.mightHaveData)
                        return@async Result.success(SleepResult(rollup, emptyMap(), emptyMap(), emptyMap()))

                    val (timeSeriesId, goalSeriesId, goalDiffSeriesId) = when (selectedTime) {
                        SelectedTime.Wake -> Triple("wakeUpTimes", "wakeUpGoals", "wakeUpDifferencesFromGoal")
                        SelectedTime.Bed -> Triple("bedTimeTimes", "bedTimeGoals", "bedTimeDifferencesFromGoal")
                    }

                    val timeData = mutableMapOf<Double, Double>()
                    val goalData = mutableMapOf<Double, Double>()
                    val goalDiffData = mutableMapOf<Double, Double>()

                    for (series in rollup.series) for (point in series.data) {
                        // Divides x by 1000 and then by 60, turning milliseconds into minutes. For
                        // example, 86,400,000 becomes 1440.0. These minute keys match the Minutes
                        // time unit of the x-axis renderer and the minute * 60 conversion in
                        // produceDetails.
                        val x = point.x / 1000.0 / 60.0
                        val y = point.y

                        // If a series repeats an x value, the later point overwrites the earlier
                        // one in the map.
                        when (series.id) {
                            timeSeriesId -> {
                                timeData[x] = y
                            }

                            goalSeriesId -> {
                                goalData[x] = y
                            }

                            goalDiffSeriesId -> {
                                goalDiffData[x] = y
                            }
                        }
                    }

                    Result.success(
                        SleepResult(
                            rollup = rollup,
                            timeData = timeData,
                            goalData = goalData,
                            goalDiffData = goalDiffData,
                        )
                    )
                }

                is ApiResult.AnyError -> {
                    // The error is logged and wrapped in Result.failure, so the Deferred itself
                    // completes normally and the consumers decide how to show the failure.
                    defaultLogger?.log(this@SleepTimeDetailsHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", rollupResult.error)
                    Result.failure(rollupResult.error)
                }
            }
        }

        items += produceChart(selectedTime, dateRange, chartConfiguration, result)
        items += produceDetails(result)

        return items
    }

    /**
     * Builds the chart card. Its title depends on the selection, and its content is computed
     * lazily by awaiting the shared fetch.
     */
    private fun produceChart(
        selectedTime: SelectedTime,
        dateRange: HistoryDateRange,
        chartConfiguration: HistoryChartConfiguration,
        deferredResult: Deferred<Result<SleepResult>>,
    ) = HistoryItem.card(
        HistoryCardContentType.Chart,
        drillDown = null,
        viewModel = HistoryCardViewModel(
            title = when (selectedTime) {
                SelectedTime.Wake -> resources.strings.sleepTime.chartTitleWake
                SelectedTime.Bed -> resources.strings.sleepTime.chartTitleBed
            },
            subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
            contentProvider = HistoryCardContentProvider.Dynamic {
                // Both a failed Result and an exception thrown while awaiting end up here.
                // rethrowIfCancellation runs first, and anything that gets past it becomes a
                // retryable error card.
                val result = try {
                    deferredResult.await().getOrThrow()
                } catch (e: Throwable) {
                    e.rethrowIfCancellation()
                    return@Dynamic HistoryCardContent.Error(null, retryable = true)
                }

                // Without actual times there is nothing to plot, even when goal points exist. A
                // rollup still in processing status gets the default processing message instead of
                // a blank empty state.
                if (result.timeData.isEmpty()) {
                    return@Dynamic HistoryCardContent.Empty(
                        if (result.rollup.status.matches(RollupStatus.processing)) resources.strings.common.defaultProcessingMessage else null
                    )
                }

                // Reads a y value as seconds after midnight and formats it as a time of day on
                // today's date. For example, 25,200 becomes the short-time form of 7:00. The same
                // lambda labels points and the y-axis.
                val sleepTimeLabel: (Double) -> StringResource = { seconds ->
                    val today = Now.asLocalDate().startOfDayInstant()
                    val instant = today.plus(durationOfSeconds(seconds.toLong()))
                    resources.formatters.date.shortTime.format(instant)
                }

                // These bounds are widened by both the time and the goal values. Because timeData
                // is known to be non-empty here, both end up finite.
                var min: Double = Double.POSITIVE_INFINITY
                var max: Double = Double.NEGATIVE_INFINITY

                val timeDataPoints = result.timeData.map { (second, value) ->
                    min = min(min, value)
                    max = max(max, value)
                    HistoryChartDataSet.Line.DataPoint(x = second, y = value, label = sleepTimeLabel(value))
                }.sortedBy { it.x }

                val goalDataPoints = result.goalData.map { (second, value) ->
                    min = min(min, value)
                    max = max(max, value)
                    HistoryChartDataSet.Line.DataPoint(x = second, y = value, label = sleepTimeLabel(value))
                }.sortedBy { it.x }.toMutableList()

                val firstGoalDataPoint = goalDataPoints.firstOrNull()
                // When the first goal point sits within timeValuePadding of the range start, it is
                // moved to the start, so the stepped goal line begins at the left edge. For
                // example, with a start of 1000, a padding of 720 and a first goal at x = 1500,
                // the point moves to 1000.
                if (firstGoalDataPoint != null && firstGoalDataPoint.x - chartConfiguration.timeValueRange.start <= chartConfiguration.timeValuePadding) {
                    goalDataPoints[0] = HistoryChartDataSet.Line.DataPoint(
                        x = chartConfiguration.timeValueRange.start,
                        y = firstGoalDataPoint.y,
                        label = firstGoalDataPoint.label,
                    )
                }

                val lines = buildList {
                    // The goal line is added only when there are goal points, and it is added
                    // before the time line.
                    if (goalDataPoints.isNotEmpty()) add(
                        HistoryChartDataSet.Line(
                            values = goalDataPoints,
                            baseStyle = HistoryChartDataSet.Line.Style(
                                color = resources.theme.colors.badgeLevel4,
                                mode = HistoryChartDataSet.Line.Style.Mode.Stepped,
                                markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
                            )
                        )
                    )

                    add(
                        HistoryChartDataSet.Line(
                            values = timeDataPoints,
                            baseStyle = HistoryChartDataSet.Line.Style(
                                color = resources.theme.colors.chart.dataSetDefault,
                                highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted,
                            )
                        )
                    )
                }

                // The legend describes only the goal line. With no goal points it is empty.
                val legendEntries = buildList {
                    if (goalDataPoints.isNotEmpty()) add(
                        ChartCardContentViewModel.LegendEntry(
                            label = when (selectedTime) {
                                SelectedTime.Wake -> resources.strings.sleepTime.legendWake
                                SelectedTime.Bed -> resources.strings.sleepTime.legendBed
                            },
                            color = resources.theme.colors.badgeLevel4,
                        )
                    )
                }

                HistoryCardContent.Data(
                    ChartCardContentViewModel(
                        data = lines,
                        xAxisMin = chartConfiguration.timeValueRange.start,
                        xAxisMax = chartConfiguration.timeValueRange.endInclusive,
                        xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(intervalUnit = ChronoUnit.Days, timeUnit = ChronoUnit.Minutes),
                        xAxisFormatter = { HistoryChartUtils.defaultXAxisLabel(resources, it, chartConfiguration.granularity) },
                        xAxisGranularity = chartConfiguration.labelGranularity,
                        xAxisLabelCount = chartConfiguration.labelCount,
                        yAxisMin = min * .8,
                        yAxisMax = max * 1.2,
                        yAxisFormatter = sleepTimeLabel,
                        marker = ChartCardContentViewModel.Marker.Top,
                        legend = ChartCardContentViewModel.Legend.Custom(entries = legendEntries),
                        chartHeight = ChartCardContentViewModel.Height.Tall,
                    )
                )
            },
        ),
    )

    /**
     * Builds a single loading placeholder whose builder awaits the shared fetch. It then yields a
     * "this week" header followed by one row per day of actual data.
     */
    private fun produceDetails(deferredResult: Deferred<Result<SleepResult>>): List<HistoryItem> {
        // One id is shared by the placeholder and every content it returns, including both empty
        // outcomes.
        val loadingId = UUID.randomUuidString()

        return listOf(
            HistoryItem.LoadingPlaceholder(HistoryLoadingPlaceholderViewModel(loadingId, contentBuilder = builder@{
                val result = try {
                    deferredResult.await().getOrThrow()
                } catch (e: Throwable) {
                    e.rethrowIfCancellation()
                    // A failed load gives an empty list here and not an error, so only the chart
                    // card offers a retry.
                    return@builder HistoryLoadingPlaceholderContent.Data(loadingId, emptyList())
                }

                // The days are sorted newest first, so the list runs from the most recent day back
                // through the week.
                val timeDataPoints = result.timeData.entries.sortedByDescending { it.key }
                if (timeDataPoints.isEmpty()) return@builder HistoryLoadingPlaceholderContent.Data(loadingId, emptyList())

                val today = Now.asLocalDate()
                val items = mutableListOf<HistoryItem>()
                val diffFromTargetList = mutableListOf<Double>()

                timeDataPoints.forEach { (minute, _) ->
                    val date = instantOfEpochSeconds(minute.toLong() * 60L).toLocalDate()
                    val dateLabel = resources.formatters.date.dateRelativeUpToOneDay.format(date)

                    // The goal difference is looked up by the same minute key as the time. A day
                    // with no difference entry shows "-" and is left out of the average.
                    val diffFromTarget = result.goalDiffData[minute]
                    val diffFromTargetLabel = if (diffFromTarget != null) {
                        // A difference of up to 1800 seconds counts as goal met, and so does any
                        // negative value. Such a day adds 0 to the average, not its real
                        // difference. For example, a difference of 2700 adds 2700 and is shown as
                        // a duration.
                        if (diffFromTarget <= TARGET_MET_THRESHOLD.seconds) {
                            diffFromTargetList += 0.0
                            resources.strings.sleepTime.metGoal
                        } else {
                            diffFromTargetList += diffFromTarget
                            resources.strings.sleepTime.differenceFromGoal(resources.formatters.duration.briefHoursAndMinutes.format(durationOfSeconds(diffFromTarget.toLong())))
                        }
                    } else {
                        resources.strings.nonLocalized("-")
                    }

                    items += HistoryItem.DataRow(
                        HistoryDataRowType.Generic(
                            HistoryGenericDataRowViewModel(
                                title = StyledString(
                                    string = dateLabel,
                                    baseStyle = if (date == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle,
                                ),
                                info = null,
                                badge = null,
                                detail = StyledString(diffFromTargetLabel, resources.theme.typography.data.rowData, resources.theme.typography.data.rowDataEmphasized),
                                notes = null,
                                action = null,
                            )
                        )
                    )
                }

                // Averages only the days that had a difference entry. For [0, 2700, 900] this
                // gives 1200 seconds. With no entries, average() returns NaN, and toLong turns
                // that into 0.
                val averageDiffFromTarget = diffFromTargetList.average().toLong()

                // The header goes in at index 0 only after the loop, because its average needs
                // every row to be processed first.
                items.add(
                    0, HistoryItem.DataHeader(
                        HistoryDataHeaderType.Generic(
                            HistoryGenericDataHeaderViewModel(
                                title = resources.strings.common.thisWeek,
                                detail = resources.strings.common.styledAvgHeader(
                                    resources.strings.sleepTime.differenceFromGoal(
                                        resources.formatters.duration.briefHoursAndMinutes.format(durationOfSeconds(averageDiffFromTarget))
                                    )
                                ).let { StyledString(it, resources.theme.typography.data.header, resources.theme.typography.data.headerEmphasized) },
                            )
                        )
                    )
                )

                HistoryLoadingPlaceholderContent.Data(loadingId, items)
            })),
        )
    }

    /**
     * These are the two times a user can view. Each one selects its own set of series ids, chart
     * title and legend label.
     */
    private enum class SelectedTime {
        Wake,
        Bed,
    }

    /**
     * Holds the rollup and three maps from minute (x) to value (y), as seconds per the chart and
     * row code, for the actual time, the goal and the difference from goal. All three maps are
     * empty when the rollup might have no data.
     */
    private class SleepResult(
        val rollup: Rollup,
        val timeData: Map<Double, Double>,
        val goalData: Map<Double, Double>,
        val goalDiffData: Map<Double, Double>,
    )

    companion object {
        /**
         * Key under which the selected SelectedTime is stored in the history context's custom
         * values.
         */
        const val SELECTED_TIME_CONTEXT_KEY = "SleepTimeDetailsHistoryItemProducer.SelectedTimeContextKey"
        private val TARGET_MET_THRESHOLD = durationOfMinutes(30L)
    }
}
