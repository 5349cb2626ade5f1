/*
 * Builds the single steps chart card for a history screen and fills its content only when the
 * card's content provider runs. The provider fetches a steps rollup, splits the summed-steps and
 * target series into maps keyed by minute timestamps, and turns them into bar and line chart data
 * sets. It then adds summary rows for the chosen date range. The date range is read from the
 * history context, and the chart configuration derived from it sets the fetch window, granularity,
 * axis bounds and label layout. Steps run in a fixed order: fetch, cancellation check, error or
 * empty handling, point building, statistics, then view-model assembly.
 */
package health.pattern.mobile.core.history.producer.chart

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
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.RollupSeriesFlavor
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit

import kotlinx.coroutines.ensureActive

import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

/**
 * Produces history items for step counts. The only state it uses is the resources passed to the
 * base producer, so each call to produceItems is independent of the others.
 */
class StepsChartHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Returns a list holding exactly one chart card. No network call happens here; the fetch sits
     * inside the Dynamic content provider and runs only when that provider is invoked.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // The safe cast yields null when the key is absent or holds a value of another type, and
        // both cases fall back to a one-day range.
        val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange
            ?: HistoryDateRange.OneDay

        // This configuration is captured by the provider lambda below. The fetch window, the
        // x-axis bounds, the label granularity and the label count therefore all come from the
        // same date range.
        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(
            dateRange = dateRange,
        )

        return listOf(
            HistoryItem.card(
                HistoryCardContentType.Chart,
                null,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.steps.title,
                    subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                    contentProvider = HistoryCardContentProvider.Dynamic {
                        // The lambda reads coroutineContext below, so this call runs inside a
                        // coroutine. The derivation type is passed as null and the series are told
                        // apart afterwards with isFor.
                        val result = resources.apiClient.biometricRollup(
                            groupMemberHref = context.groupMemberHref,
                            biometricType = BiometricType.steps,
                            derivationType = null,
                            startDate = chartConfiguration.startDate,
                            endDate = chartConfiguration.endDate,
                            granularity = chartConfiguration.granularity,
                        )
                        // Throws if the coroutine was cancelled while the request was in flight.
                        // This stops an abandoned load from building and returning card content.
                        coroutineContext.ensureActive()
                        when (result) {
                            is ApiResult.Success -> {
                                val data = result.data
                                // A rollup that reports it cannot hold data gives the same
                                // Error(null, true) result as a failed request, not an Empty card.
                                if (data.mightHaveData.not()) {
                                    return@Dynamic HistoryCardContent.Error(null, true)
                                }

                                // Keys are minute timestamps as Double. If a series repeats a
                                // timestamp, the later point overwrites the earlier one, so each
                                // minute keeps one value.
                                val stepsData = linkedMapOf<Double, Double>()
                                val stepsTargetData = linkedMapOf<Double, Double>()

                                // The infinite seeds make the first steps-sum point replace them.
                                // The value bounds are updated only by steps-sum points, so target
                                // values never widen the y-axis range.
                                var timeMin = Double.POSITIVE_INFINITY
                                var timeMax = Double.NEGATIVE_INFINITY

                                var valueMin = Double.POSITIVE_INFINITY
                                var valueMax = Double.NEGATIVE_INFINITY

                                // X values come in as epoch milliseconds and are divided down to
                                // minutes to match timeUnit = Minutes below. For example,
                                // 3,600,000 ms becomes 60.0.
                                data.series.forEach { series ->
                                    series.data.forEach { dataPoint ->
                                        val timeValue = dataPoint.x / 1000.0 / 60.0 // ms to minutes
                                        // Series that match neither the steps sum nor the steps
                                        // target flavor are skipped without effect.
                                        when {
                                            series.isFor(BiometricType.steps, DerivationType.sum) -> {
                                                timeMin = min(timeMin, timeValue)
                                                timeMax = max(timeMax, timeValue)
                                                valueMin = min(valueMin, dataPoint.y)
                                                valueMax = max(valueMax, dataPoint.y)
                                                stepsData[timeValue] = dataPoint.y
                                            }
                                            series.isFor(BiometricType.steps, RollupSeriesFlavor.target) -> {
                                                stepsTargetData[timeValue] = dataPoint.y
                                            }
                                        }
                                    }
                                }

                                // Sorting makes the bars follow time order whatever order the
                                // series and points arrived in. The list is empty when no
                                // steps-sum points came back, even if target points did.
                                val timeValues = stepsData.keys.sorted()
                                if (timeValues.isEmpty()) {
                                    // The custom message is used only while the rollup status is
                                    // processing. Otherwise null is passed and the empty state
                                    // uses its own default text.
                                    return@Dynamic HistoryCardContent.Empty(
                                        customMessage = if (data.status.matches(RollupStatus.processing)) {
                                            resources.strings.common.defaultProcessingMessage
                                        } else {
                                            null
                                        },
                                    )
                                }

                                // Bars get one point for each steps timestamp. Line points are
                                // added only inside the target branch below, so they can be fewer
                                // than the bars.
                                val bars = mutableListOf<HistoryChartDataSet.Bar.DataPoint>()
                                val lines = mutableListOf<HistoryChartDataSet.Line.DataPoint>()

                                val numberFormatter = resources.formatters.number.integer
                                // Every timeValue is a key of stepsData, so each iteration has a
                                // steps value to format.
                                timeValues.forEach { timeValue ->
                                    val stepsValue = stepsData[timeValue] ?: 0.0
                                    val stepsString = resources.strings.nonLocalized(
                                        string = numberFormatter.format(stepsValue),
                                    )

                                    // The bar shows the target label too when a target exists at this time
                                    val barLabel = stepsTargetData[timeValue]?.let { stepsTargetValue ->
                                        val stepsTargetString = resources.strings.nonLocalized(
                                            string = numberFormatter.format(stepsTargetValue),
                                        )

                                        // A target line point is created only where a target
                                        // shares the exact minute key of a steps point. For
                                        // example, targets at 0 and 1440 with steps only at 0 give
                                        // one line point at 0.
                                        val label = resources.strings.steps.chartMarkerStepsTarget(
                                            steps = stepsString,
                                            target = stepsTargetString,
                                        )
                                        lines += HistoryChartDataSet.Line.DataPoint(
                                            x = timeValue,
                                            y = stepsTargetValue,
                                            label = label,
                                        )
                                        // Returning the label from let makes the bar marker show
                                        // steps and target together. When no target exists at this
                                        // minute, the elvis branch uses the steps-only marker.
                                        label
                                    } ?: resources.strings.steps.chartMarkerSteps(stepsString)

                                    // Each bar carries a single y value, the steps count for that
                                    // minute.
                                    bars += HistoryChartDataSet.Bar.DataPoint(
                                        x = timeValue,
                                        yValues = listOf(stepsValue),
                                        label = barLabel,
                                    )
                                }

                                // The rows are filled according to the date range below, so their
                                // number depends on the range and on whether targets exist.
                                val infoRows = mutableListOf<ChartCardContentViewModel.InfoRow>()

                                // The branch picks the x-axis interval unit and adds the summary
                                // rows for that range. Any other date range throws.
                                val xAxisUnit = when (dateRange) {
                                    HistoryDateRange.OneDay -> {
                                        // Totals every steps value for the range. For example,
                                        // hourly values 100, 250 and 0 give 350.
                                        val stats = stepsData.values.sum()

                                        infoRows += ChartCardContentViewModel.InfoRow(
                                            title = resources.strings.steps.chartInfoTotalSteps,
                                            value = StyledString(
                                                string = resources.strings.nonLocalized(
                                                    string = numberFormatter.format(stats),
                                                ),
                                                baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                            ),
                                        )

                                        // Uses the largest target in the range. No target row is
                                        // added when the rollup had no target points.
                                        stepsTargetData.values.maxOrNull()?.let { stepsTarget ->
                                            infoRows += ChartCardContentViewModel.InfoRow(
                                                title = resources.strings.steps.chartInfoTarget,
                                                value = StyledString(
                                                    string = resources.strings.nonLocalized(
                                                        string = numberFormatter.format(stepsTarget),
                                                    ),
                                                    baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                                ),
                                            )
                                        }

                                        ChronoUnit.Hours
                                    }
                                    HistoryDateRange.SevenDays,
                                    HistoryDateRange.ThirtyDays,
                                    -> {
                                        // average() returns NaN for an empty collection. The NaN
                                        // check keeps such a value from being formatted into a
                                        // row, although the earlier empty return already means
                                        // stepsData has entries here.
                                        val stats = stepsData.values.average()

                                        if (!stats.isNaN()) {
                                            infoRows += ChartCardContentViewModel.InfoRow(
                                                title = resources.strings.chart.infoDailyAverage,
                                                value = StyledString(
                                                    string = resources.strings.nonLocalized(
                                                        string = numberFormatter.format(stats),
                                                    ),
                                                    baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                                ),
                                            )
                                        }

                                        // Counts distinct steps timestamps, so it is the
                                        // denominator of the target-met ratio.
                                        val dayCount = stepsData.size

                                        // The target-met row appears only when there are steps
                                        // values and at least one target point.
                                        if (dayCount > 0 && stepsTargetData.isNotEmpty()) {
                                            var dayCompletions = 0

                                            // For example, steps of 9000, 5000 and 10000 against a
                                            // target of 8000 on each of the three days give 2
                                            // completions out of 3.
                                            stepsTargetData.entries.forEach { (time, stepsTarget) ->
                                                val steps = stepsData[time]
                                                // The check is greater than or equal, so a day that
                                                // exactly equals its target is counted. Targets
                                                // at times with no steps value never count.
                                                if (steps != null && steps >= stepsTarget) {
                                                    dayCompletions++
                                                }
                                            }

                                            // The completion string takes both counts, and the two
                                            // styles let the named parts of the string use the
                                            // emphasized style.
                                            infoRows += ChartCardContentViewModel.InfoRow(
                                                title = resources.strings.steps.chartInfoTargetMet,
                                                value = StyledString(
                                                    string = resources.strings.common.styledDayCompletion(
                                                        dayCompletions,
                                                        dayCount,
                                                    ),
                                                    baseStyle = resources.theme.typography.card.secondaryData,
                                                    namedStyle = resources.theme.typography.card.
                                                    secondaryDataEmphasized,
                                                ),
                                            )
                                        }

                                        // Seven- and thirty-day charts label the x axis in day
                                        // intervals, while the one-day chart uses hours.
                                        ChronoUnit.Days
                                    }
                                    else -> throw IllegalArgumentException("Unsupported date range")
                                }

                                // The bar data set always comes first in the list and the target
                                // line, when present, follows it.
                                val dataSets = mutableListOf<HistoryChartDataSet<*>>(
                                    HistoryChartDataSet.Bar(
                                        values = bars,
                                        baseStyle = HistoryChartDataSet.Bar.Style(
                                            colors = listOf(
                                                resources.theme.colors.chart.dataSetDefault,
                                            ),
                                        ),
                                    ),
                                )

                                // The line data set is added only when at least one target matched
                                // a steps timestamp. Its markers are turned off, so only the bars
                                // carry marker labels.
                                if (lines.isNotEmpty()) {
                                    dataSets += HistoryChartDataSet.Line(
                                        values = lines,
                                        baseStyle = HistoryChartDataSet.Line.Style(
                                            color = resources.theme.colors.chart.dataSet1,
                                            markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None,
                                        ),
                                    )
                                }

                                // The x bounds come from the chart configuration, not from the
                                // data, so sparse data still spans the full range. The y bounds
                                // scale the steps extremes, for example a minimum of 200 and a
                                // maximum of 5000 give an axis from 160 to 6000.
                                HistoryCardContent.Data(
                                    ChartCardContentViewModel(
                                        data = dataSets,
                                        xAxisMin = chartConfiguration.timeValueRange.start,
                                        xAxisMax = chartConfiguration.timeValueRange.endInclusive,
                                        xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                                            intervalUnit = xAxisUnit,
                                            timeUnit = ChronoUnit.Minutes,
                                        ),
                                        xAxisFormatter = { value ->
                                            HistoryChartUtils.defaultXAxisLabel(resources, value,
                                                chartConfiguration.granularity)
                                        },
                                        xAxisGranularity = chartConfiguration.labelGranularity,
                                        xAxisLabelCount = chartConfiguration.labelCount,
                                        yAxisMin = valueMin * 0.8, // 20% below min
                                        yAxisMax = valueMax * 1.2, // 20% above max
                                        marker = ChartCardContentViewModel.Marker.Top,
                                        info = infoRows,
                                        chartHeight = ChartCardContentViewModel.Height.Tall,
                                    ),
                                )
                            }
                            is ApiResult.AnyError -> {
                                // The safe call skips logging when no default logger is set, and
                                // the error result is returned either way.
                                defaultLogger?.log(
                                    this,
                                    LogLevel.Error,
                                    "Could not fetch rollup",
                                    result.error,
                                )
                                // A failed request gives the same Error(null, true) content as a
                                // rollup that reports no possible data.
                                HistoryCardContent.Error(null, true)
                            }
                        }
                    },
                ),
            ),
        )
    }

    companion object {

        /**
         * The key under which callers place a HistoryDateRange in the context's custom map. It is
         * read at the top of produceItems.
         */
        const val DATE_RANGE_CONTEXT_KEY = "StepsChartHistoryItemProducer.DateRangeContextKey"
    }
}
