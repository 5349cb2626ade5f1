/*
 * Builds one heart-rate chart card whose data is loaded only when its dynamic content provider
 * runs. The date range is read from the context's custom map and turned into a chart
 * configuration, which sets both the rollup request window and the x-axis settings. When the
 * provider runs, it fetches a heart-rate rollup, merges the min, mean and max series by timestamp
 * into error-bar points, and adds three info rows for average, minimum and maximum. The provider
 * returns Data, Empty or Error content depending on the API result and on whether any charted
 * points exist.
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
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.ensureActive

/**
 * Provides chart information for heart rates for a historic date range.
 */
class HeartRateChartHistoryItemProducer(
    resources: HistoryResources
) : HistoryItemProducer(resources) {

    /**
     * The key is public and constant so that the code building the HistoryContext can choose the
     * range this producer charts.
     */
    companion object {
        /** Key of the [HistoryDateRange] included in [HistoryContext.custom]. */
        const val DATE_RANGE_CONTEXT_KEY = "HeartRateChartHistoryItemProducer.DateRangeContextKey"
    }

    // MARK: History Item Producer

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // The safe cast means a missing entry or a value of any other type falls back to the
        // one-day range rather than failing.
        val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange
            ?: HistoryDateRange.OneDay
        // Computed once, outside the provider, so the request window, granularity and axis range
        // inside the lambda all come from the same configuration.
        val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        // Exactly one card is returned and no network work happens here; the rollup is fetched
        // only when the Dynamic lambda is invoked.
        return listOf(
            HistoryItem.card(
                contentType = HistoryCardContentType.Chart,
                viewModel = HistoryCardViewModel(
                    title = Strings.History.HeartRate.title,
                    subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                    contentProvider = HistoryCardContentProvider.Dynamic {
                        // The lambda suspends here, which is why cancellation is checked
                        // immediately after the call returns.
                        val result = resources.apiClient.biometricRollup(
                            subjectHref = context.groupMemberHref,
                            biometricType = BiometricType.heartRate,
                            startDate = configuration.startDate,
                            endDate = configuration.endDate,
                            rollupGranularity = configuration.granularity
                        )
                        // Throws CancellationException if the loading coroutine was cancelled
                        // during the request, so a cancelled load builds no content.
                        coroutineContext.ensureActive()
                        when (result) {
                            is ApiResult.Success -> {
                                // A rollup reported as unable to contain data is shown as a
                                // retryable error, not as an empty chart.
                                if (!result.data.mightHaveData) {
                                    return@Dynamic HistoryCardContent.Error(showRetry = true)
                                }

                                // Each map is keyed by time in minutes; if one series repeats a
                                // timestamp, the last value read for it wins.
                                val minimumValueMap = mutableMapOf<Double, Double>()
                                val averageValueMap = mutableMapOf<Double, Double>()
                                val maximumValueMap = mutableMapOf<Double, Double>()
                                // The infinite seeds are replaced by the first point read, and
                                // they are only used after the empty check below, which returns
                                // when no charted points exist.
                                var timeValueRangeStart = Double.POSITIVE_INFINITY
                                var timeValueRangeEnd = Double.NEGATIVE_INFINITY
                                var chartValueRangeStart = Double.POSITIVE_INFINITY
                                var chartValueRangeEnd = Double.NEGATIVE_INFINITY
                                result.data.series.forEach { series ->
                                    series.data.forEach { point ->
                                        // Timestamp in milliseconds converted to minutes
                                        val timeValue = (point.x / 1000.0 / 60.0)
                                        timeValueRangeStart = min(
                                            timeValueRangeStart,
                                            timeValue
                                        )
                                        timeValueRangeEnd = max(
                                            timeValueRangeEnd,
                                            timeValue
                                        )
                                        // These extremes cover every point of every series,
                                        // including ids not charted, and they feed both the
                                        // minimum and maximum info rows and the padded y-axis
                                        // bounds.
                                        chartValueRangeStart = min(
                                            chartValueRangeStart,
                                            point.y
                                        )
                                        chartValueRangeEnd = max(
                                            chartValueRangeEnd,
                                            point.y
                                        )

                                        // Only these three series ids become chart data; any other
                                        // id contributes only to the ranges tracked above.
                                        when (series.id) {
                                            "heartRate-min" -> minimumValueMap[timeValue] =
                                                point.y
                                            "heartRate-mean" -> averageValueMap[timeValue] =
                                                point.y
                                            "heartRate-max" -> maximumValueMap[timeValue] =
                                                point.y
                                            else -> Unit
                                        }
                                    }
                                }

                                // The sorted union of the keys gives the x positions, so a
                                // timestamp present in only one series still gets a data point.
                                val timeValues = (minimumValueMap.keys
                                        union averageValueMap.keys
                                        union maximumValueMap.keys)
                                    .sorted()
                                // With no charted points the card is Empty, carrying the
                                // processing hint only when the rollup status matches processing.
                                if (timeValues.isEmpty()) {
                                    val hint = if (
                                        result.data.status.matches(RollupStatus.processing)
                                    ) Strings.History.Common.processing
                                    else null
                                    return@Dynamic HistoryCardContent.Empty(hint)
                                }

                                val dataPoints = timeValues.map { timeValue ->
                                    val min = minimumValueMap[timeValue] ?: 0.0
                                    val avg = averageValueMap[timeValue] ?: 0.0
                                    val max = maximumValueMap[timeValue] ?: 0.0
                                    // Brings the heartRate formatter into scope for the three
                                    // values in the label.
                                    with(Strings.Common.Value) {
                                        // The x value is minutes, the marker sits at the average,
                                        // and the error bar spans minimum to maximum; for example,
                                        // 62/75/98 draws a marker at 75 with a bar from 62 to 98.
                                        HistoryChartDataSet.ScatterWithErrorBars.DataPoint(
                                            timeValue,
                                            minimumValue = min,
                                            value = avg,
                                            maximumValue = max,
                                            label = HistoryChartUtils.dataPointLabelWithDay(
                                                resources,
                                                timeValue,
                                                Strings.History.Common.Summary.avgMinMax(
                                                    average = heartRate(avg),
                                                    minimum = heartRate(min),
                                                    maximum = heartRate(max)
                                                )
                                            )
                                        )
                                    }
                                }
                                // A single scatter data set with line-and-dot markers carries all
                                // points.
                                val dataSets = listOf(
                                    HistoryChartDataSet.ScatterWithErrorBars(
                                        dataPoints = dataPoints,
                                        style = HistoryChartDataSet.ScatterWithErrorBars.Style(
                                            markerStyle = HistoryChartDataSet.ScatterWithErrorBars.Style.MarkerStyle.LinesWithDots,
                                            color = resources.theme.colors.chart.dataSetDefault,
                                            highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted
                                        )
                                    )
                                )
                                // Declared without a value and assigned in every supported branch
                                // below; the else branch throws, so the value is definitely
                                // assigned before the x-axis renderer reads it.
                                val intervalUnit: ChronoUnit
                                val infoData = with(Strings.History.Common) {
                                    with(Strings.Common.Value) {
                                        val avgInfo: StringResource
                                        val minInfo: StringResource
                                        val maxInfo: StringResource
                                        // One day uses hourly axis intervals with plain labels,
                                        // seven and thirty days use daily intervals with
                                        // range-specific minimum and maximum labels, and any other
                                        // range throws IllegalArgumentException from inside the
                                        // provider.
                                        when (dateRange) {
                                            HistoryDateRange.OneDay -> {
                                                avgInfo = Chart.Info.average
                                                minInfo = Chart.Info.min
                                                maxInfo = max
                                                intervalUnit = ChronoUnit.Hours
                                            }
                                            HistoryDateRange.SevenDays -> {
                                                avgInfo = Chart.Info.dailyAverage
                                                minInfo = Chart.Info.sevenDayMin
                                                maxInfo = Chart.Info.sevenDayMax
                                                intervalUnit = ChronoUnit.Days
                                            }
                                            HistoryDateRange.ThirtyDays -> {
                                                avgInfo = Chart.Info.dailyAverage
                                                minInfo = Chart.Info.thirtyDayMin
                                                maxInfo = Chart.Info.thirtyDayMax
                                                intervalUnit = ChronoUnit.Days
                                            }
                                            else -> throw IllegalArgumentException("Unsupported date range")
                                        }

                                        // The average row is the unweighted mean of the
                                        // mean-series values, while the minimum and maximum rows
                                        // use the extremes across all series; for example, points
                                        // with minimum 55, mean 70 and maximum 110 give rows 70,
                                        // 55 and 110.
                                        listOf(
                                            ChartCardContentViewModel.InfoRow(
                                                label = avgInfo,
                                                value = StyledString(
                                                    data = styledHeartRate(averageValueMap.values.average()),
                                                    style = resources.theme.typography.card.secondaryData,
                                                    emphasizedStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                                )
                                            ),
                                            ChartCardContentViewModel.InfoRow(
                                                label = minInfo,
                                                value = StyledString(
                                                    data = styledHeartRate(chartValueRangeStart),
                                                    style = resources.theme.typography.card.secondaryData,
                                                    emphasizedStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                                )
                                            ),
                                            ChartCardContentViewModel.InfoRow(
                                                label = maxInfo,
                                                value = StyledString(
                                                    data = styledHeartRate(chartValueRangeEnd),
                                                    style = resources.theme.typography.card.secondaryData,
                                                    emphasizedStyle = resources.theme.typography.card.secondaryDataEmphasized,
                                                )
                                            ),
                                        )
                                    }
                                }
                                // The x range comes from the configuration, not the data, so the
                                // axis spans the whole requested window even when the points cover
                                // only part of it. The y range is padded to 80% of the lowest and
                                // 120% of the highest value, so values from 50 to 150 give an axis
                                // from 40 to 180.
                                HistoryCardContent.Data(
                                    chartViewModel = ChartCardContentViewModel(
                                        dataSets = dataSets,
                                        timeValueRangeStart = configuration.timeValueRange.start,
                                        timeValueRangeEnd = configuration.timeValueRange.endInclusive,
                                        xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                                            intervalUnit = intervalUnit,
                                            timeUnit = ChronoUnit.Minutes
                                        ),
                                        xAxisLabelFormatter = {
                                            HistoryChartUtils.defaultXAxisLabel(
                                                resources,
                                                it,
                                                configuration.granularity
                                            )
                                        },
                                        xAxisLabelGranularity = configuration.labelGranularity,
                                        xAxisLabelCount = configuration.labelCount,
                                        chartValueRangeStart = chartValueRangeStart * 0.8,
                                        chartValueRangeEnd = chartValueRangeEnd * 1.2,
                                        markerPosition = ChartCardContentViewModel.Marker.Top,
                                        infoData = infoData,
                                        height = ChartCardContentViewModel.Height.Tall
                                    )
                                )
                            }

                            is ApiResult.AnyError -> {
                                // defaultLogger is nullable, so the failure is logged only when a
                                // logger is set; the card still shows a retryable error either
                                // way.
                                defaultLogger?.log(
                                    source = this,
                                    level = LogLevel.Error,
                                    message = "Could not fetch rollup",
                                    error = result.error
                                )
                                HistoryCardContent.Error(showRetry = true)
                            }
                        }
                    }
                )
            )
        )
    }
}
