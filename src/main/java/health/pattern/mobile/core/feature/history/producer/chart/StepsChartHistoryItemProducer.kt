/*
 * Builds one steps chart card for the history screen whose content is fetched lazily. produceItems
 * takes the selected date range from the context's custom map and derives a chart configuration
 * that drives both the rollup request and the axes. It then wraps a suspend closure in a dynamic
 * content provider. When the closure runs, it fetches a steps rollup and splits its series into
 * step values and target values keyed by timestamp in minutes. From those it builds a bar set, an
 * optional target line and period summary rows. Fetch failures and rollups that cannot hold data
 * yield error content, and rollups without step points yield empty content.
 */
package health.pattern.mobile.core.feature.history.producer.chart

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
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.BiometricType
import health.pattern.mobile.core.model.biometric.DerivationType
import health.pattern.mobile.core.model.biometric.RollupSeriesFlavor
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.isFor
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

public class StepsChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    public override fun produceItems(context: HistoryContext): List<HistoryItem> {

        // Read the currently selected date range from the context that was provided.
        // If the producer was not provided a date range, use a one day range as default.
        val dateRange = (context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange) ?: HistoryDateRange.OneDay
        // The configuration supplies start and end dates, granularity, the x-axis value range,
        // label granularity and label count, so the request and the chart axes come from the same
        // values.
        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        // Nothing is fetched here: produceItems returns at once, and this closure runs only when
        // the provider asks for the card's content.
        val cardContentPromise: suspend () -> HistoryCardContent = promise@{
            val rollupResult = resources.apiClient.biometricRollup(
                context.groupMemberHref,
                BiometricType.steps,
                null,
                startDate = chartConfiguration.startDate,
                endDate = chartConfiguration.endDate,
                granularity = chartConfiguration.granularity,
            )
            // After the suspend call returns, this throws CancellationException if the coroutine
            // was cancelled meanwhile, so a discarded card stops before building content.
            coroutineContext.ensureActive()

            val rollup = when (rollupResult) {
                is ApiResult.Success -> rollupResult.data
                is ApiResult.AnyError -> {
                    // The logger is nullable, so with no default logger the failure is silently
                    // turned into error content.
                    defaultLogger?.log(this@StepsChartHistoryItemProducer, LogLevel.Error, "Could not fetch rollup", rollupResult.error)
                    return@promise HistoryCardContent.Error(null, isNetworkError = true)
                }
            }

            // A rollup that cannot contain data is reported the same way as a failed fetch,
            // flagged as a network error.
            if (!rollup.mightHaveData) {
                return@promise HistoryCardContent.Error(null, isNetworkError = true)
            }

            // Starts as an inverted range so the first summed step point sets both ends; only step
            // points widen it, so target values never move the y-axis bounds.
            var inputStepsValueRange = Double.POSITIVE_INFINITY .. Double.NEGATIVE_INFINITY
            var stepsByDate = mutableMapOf<Double, Double>()
            var targetStepsByDate = mutableMapOf<Double, Double>()
            for (series in rollup.series) {
                for (point in series.data) {
                    // Timestamp in minutes
                    val pointDate = point.x / 1000.0 / 60.0
                    // Points from any other series are ignored, and a repeated timestamp
                    // overwrites the earlier value in its map.
                    if (series.isFor(BiometricType.steps, DerivationType.sum)) {
                        inputStepsValueRange = inputStepsValueRange.start.coerceAtMost(point.y) .. inputStepsValueRange.endInclusive.coerceAtLeast(point.y)
                        stepsByDate[pointDate] = point.y
                    } else if (series.isFor(BiometricType.steps, RollupSeriesFlavor.target)) {
                        targetStepsByDate[pointDate] = point.y
                    }
                }
            }

            // Timestamps come only from step points, sorted ascending; a target with no step point
            // at the same minute appears in no chart point, though it still counts in the one-day
            // target row.
            val nonZeroDates = stepsByDate.keys.sorted()
            if (nonZeroDates.isEmpty()) {
                // With no step points, the card shows the processing message only while the rollup
                // status is processing, otherwise a message-less empty state.
                val emptyMessage = if (rollup.status.matches(RollupStatus.processing)) Strings.History.Common.processing else null
                return@promise HistoryCardContent.Empty(
                    message = emptyMessage
                )
            }

            val integerNumberFormat = resources.formatters.number.integer
            val barDataPoints = mutableListOf<HistoryChartDataSet.Bar.DataPoint>()
            val lineDataPoints = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
            for (pointDate in nonZeroDates) {
                val stepsOnSpecificDay = stepsByDate[pointDate] ?: 0.0
                val stepsOnSpecificDayString = StringResource.forString(integerNumberFormat.format(stepsOnSpecificDay))

                val targetOnSpecificDay = targetStepsByDate[pointDate]
                // When a target shares the step point's timestamp, the bar gets the combined
                // steps-and-target label and the same label goes on a line point at that
                // timestamp.
                val barLabel = if (targetOnSpecificDay == null) {
                    Strings.History.Steps.Summary.steps(stepsOnSpecificDayString)
                } else {
                    val targetOnSpecificDayString = StringResource.forString(integerNumberFormat.format(targetOnSpecificDay))
                    val stepsAndTargetLabel = Strings.History.Steps.Summary.stepsAndTarget(
                        steps = stepsOnSpecificDayString,
                        target = targetOnSpecificDayString,
                    )
                    lineDataPoints.add(HistoryChartDataSet.Line.DataPoint(pointDate, targetOnSpecificDay, stepsAndTargetLabel))
                    stepsAndTargetLabel
                }

                barDataPoints.add(HistoryChartDataSet.Bar.DataPoint(pointDate, listOf(stepsOnSpecificDay), barLabel))
            }

            val infoRows = mutableListOf<ChartCardContentViewModel.InfoRow>()

            // Add period-specific summary info
            val largestUnit: ChronoUnit
            // largestUnit is assigned in every supported branch; any other range throws inside the
            // closure, so it surfaces when content loads, not when produceItems runs.
            when (dateRange) {
                HistoryDateRange.OneDay -> {
                    largestUnit = ChronoUnit.Hours
                    // The day total sums every step point, and the target row shows the largest
                    // target value, or is omitted when there are no targets.
                    val totalStepsInDay = stepsByDate.values.sum()
                    infoRows.add(ChartCardContentViewModel.InfoRow(
                        label = Strings.History.Steps.Chart.Info.totalSteps,
                        value = StyledString(
                            text = StringResource.forString(integerNumberFormat.format(totalStepsInDay)),
                            style = resources.theme.typography.card.secondaryDataEmphasized
                        )
                    ))
                    targetStepsByDate.values.maxOrNull()?.also { target ->
                        infoRows.add(ChartCardContentViewModel.InfoRow(
                            label = Strings.Common.Label.target,
                            value = StyledString(
                                text = StringResource.forString(integerNumberFormat.format(target)),
                                style = resources.theme.typography.card.secondaryDataEmphasized
                            )
                        ))
                    }
                }
                HistoryDateRange.SevenDays, HistoryDateRange.ThirtyDays -> {
                    largestUnit = ChronoUnit.Days

                    // average() returns NaN for an empty collection, and takeIf drops the row in
                    // that case.
                    stepsByDate.values.average().takeIf { !it.isNaN() }?.also { averageSteps ->
                        infoRows.add(ChartCardContentViewModel.InfoRow(
                            label = Strings.History.Common.Chart.Info.dailyAverage,
                            value = StyledString(
                                text = StringResource.forString(integerNumberFormat.format(averageSteps)),
                                style = resources.theme.typography.card.secondaryDataEmphasized
                            )
                        ))
                    }

                    val totalRecordedDays = stepsByDate.size
                    // Example: steps on 5 days with targets on 3 of them, met on 2, gives 2
                    // completed out of 5 total days.
                    if (totalRecordedDays > 0 && targetStepsByDate.isNotEmpty()) {
                        // A day counts when steps reach or exceed the target, so 10000 steps
                        // against a 10000 target is met. The total counts every day with
                        // steps, with or without a target.
                        val completedDays = targetStepsByDate.count { entry ->
                            val steps = stepsByDate[entry.key]
                            steps != null && steps >= entry.value
                        }
                        val goalMetRatioString = Strings.Common.Label.Completion.styledOutOfDaysCompleted(
                            completedDays = completedDays,
                            totalDays = totalRecordedDays,
                        )

                        infoRows.add(ChartCardContentViewModel.InfoRow(
                            label = Strings.History.Steps.Chart.Info.targetMet,
                            value = StyledString(goalMetRatioString, resources.theme.typography.card.secondaryData, resources.theme.typography.card.secondaryDataEmphasized)
                        ))
                    }
                }
                else -> throw IllegalArgumentException("Unsupported date range")
            }

            // Each bar holds a single value, filled with the default data-set colour.
            val barDataSet = HistoryChartDataSet.Bar(
                style = HistoryChartDataSet.Bar.Style(
                    fillColors =  listOf(resources.theme.colors.chart.dataSetDefault),
                ),
                dataPoints = barDataPoints
            )
            val dataSets = mutableListOf<HistoryChartDataSet>(barDataSet)
            // The target line is added only when at least one target matched a step timestamp.
            if(lineDataPoints.isNotEmpty()) {
                dataSets.add(
                    HistoryChartDataSet.Line(
                        style = HistoryChartDataSet.Line.Style(
                            lineColor = resources.theme.colors.chart.dataSet1,
                            markerStyle = HistoryChartDataSet.Line.Style.MarkerStyle.None
                        ),
                        dataPoints = lineDataPoints
                    )
                )
            }

            HistoryCardContent.Data(
                customContentViewModel = ChartCardContentViewModel(
                    dataSets = dataSets,
                    xAxisMinValue = chartConfiguration.timeValueRange.start,
                    xAxisMaxValue = chartConfiguration.timeValueRange.endInclusive,
                    xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(largestUnit = largestUnit, smallestUnit = ChronoUnit.Minutes),
                    xAxisLabelFormatter = { value ->
                        HistoryChartUtils.defaultXAxisLabel(resources, value, chartConfiguration.granularity)
                    },
                    xAxisGranularity = chartConfiguration.labelGranularity,
                    xAxisLabelCount = chartConfiguration.labelCount,
                    yAxisMinValue = inputStepsValueRange.start * 0.8,
                    yAxisMaxValue = inputStepsValueRange.endInclusive * 1.2,
                    marker = ChartCardContentViewModel.Marker.Top,
                    infoRows = infoRows,
                    heightInDP = ChartCardContentViewModel.Height.Tall,
                )
            )
        }

        // Always returns exactly one card; success, error or empty is decided later by the dynamic
        // provider.
        return listOf(
            HistoryItem.card(
                contentType = HistoryCardContentType.Chart,
                parentID = null,
                viewModel = HistoryCardViewModel(
                    title = Strings.History.Steps.title,
                    subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                    contentProvider = HistoryCardContentProvider.Dynamic(cardContentPromise),
                )
            )
        )
    }

    public companion object {
        /**
         * Callers put a HistoryDateRange under this key in the context's custom map to choose the
         * period.
         */
        public const val DATE_RANGE_CONTEXT_KEY: String = "StepsChartHistoryItemProducer.DateRangeContextKey"
    }
}
