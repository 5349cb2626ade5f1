/*
 * Builds the heart-rate history card for the date range chosen in the history context.
 * produceItems reads that range from the context's custom map, falling back to one day, and picks
 * a chart configuration for it. It returns one card whose content is built later by a dynamic
 * provider. That builder fetches a heart-rate rollup and sorts its points into min, mean and max
 * maps keyed by minutes. It then merges their x values into scatter-with-error-bar points, adds
 * summary rows and axis bounds, and yields Data, Empty or Error content.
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
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit

import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.ensureActive

/**
 * Relies on the resources passed to the base producer for the API client, strings and theme colors
 * used inside the content builder.
 */
class HeartRateChartHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources = resources) {

    companion object {
        /**
         * Callers store a HistoryDateRange in context.custom under this key. A missing entry or a
         * value of any other type makes produceItems use HistoryDateRange.OneDay.
         */
        const val DATE_RANGE_CONTEXT_KEY = "HeartRateChartHistoryItemProducer.DateRangeContextKey"
    }

    // Methods - Producing Items

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Determine current date range, falling back to one day
        val currentDateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.OneDay

        // Determine chart configuration for date range
        val configuration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange = currentDateRange)

        // Create card view model
        val contentProvider = HistoryCardContentProvider.Dynamic(
            contentBuilder = build@{
                // Load data
                val result = resources.apiClient.biometricRollup(
                    context.groupMemberHref,
                    BiometricType.heartRate,
                    null,
                    configuration.startDate,
                    configuration.endDate,
                    configuration.granularity,
                )
                // Throws CancellationException if the coroutine was cancelled while the rollup
                // request was in flight, so no card content is built for a discarded load.
                coroutineContext.ensureActive()

                // A successful result yields the rollup. Any error is logged and ends the builder
                // with Error content before any data is processed.
                val rollup = when (result) {
                    is ApiResult.Success -> result.data
                    is ApiResult.AnyError -> {
                        // The error value is passed to the logger as its throwable.
                        val type = result.error

                        // defaultLogger is nullable, so when it is null the failure is not logged,
                        // but the Error content is still returned.
                        defaultLogger?.log(
                            source = this@HeartRateChartHistoryItemProducer,
                            level = LogLevel.Error,
                            message = "Could not fetch rollup",
                            throwable = type,
                        )

                        return@build HistoryCardContent.Error(null, true)
                    }
                }

                // Check if rollup might have data
                if (!rollup.mightHaveData) {
                    // A rollup that cannot have data yields the same Error content as a failed
                    // request, not the Empty state.
                    return@build HistoryCardContent.Error(null, true)
                }

                // Group data by similar timestamps - we're assuming three derivations for now
                val dataPointsForMinimumMight = mutableMapOf<Double, Double>()
                // Each map is keyed by the point's x in minutes. A second point with the same x in
                // one series overwrites the first, so the last one wins.
                val dataPointsForAverageMight = mutableMapOf<Double, Double>()
                val dataPointsForMaximumMight = mutableMapOf<Double, Double>()

                var dataMinimumMinutes = Double.POSITIVE_INFINITY
                var dataMaximumMinutes = Double.NEGATIVE_INFINITY

                // The value bounds start at the infinities so the first point replaces them. They
                // stay infinite only when no point was seen, and that case returns Empty before
                // they are read.
                var dataMinimumValue = Double.POSITIVE_INFINITY
                var dataMaximumValue = Double.NEGATIVE_INFINITY

                rollup.series.forEach { series ->
                    series.data.forEach { dataPoint ->
                        val x = dataPoint.x / 1_000.0
                        // Dividing x by 1,000 and then by 60 turns 3,600,000 into 3,600.0 and then
                        // 60.0 minutes.
                        val y = dataPoint.y

                        val xInMinutes = x / 60.0

                        dataMinimumMinutes = min(dataMinimumMinutes, xInMinutes)
                        dataMaximumMinutes = max(dataMaximumMinutes, xInMinutes)

                        // These bounds cover every point in every series, including series whose
                        // id matches none of the three below. They feed the minimum and maximum
                        // rows and the y-axis range.
                        dataMinimumValue = min(dataMinimumValue, y)
                        dataMaximumValue = max(dataMaximumValue, y)

                        when {
                            // Series ids are matched against "<type name>-<derivation name>"
                            // strings built from the enum names. Points from any other series fill
                            // no map.
                            series.id == "${BiometricType.heartRate.name}-${DerivationType.min.name}" -> dataPointsForMinimumMight[xInMinutes] = y
                            series.id == "${BiometricType.heartRate.name}-${DerivationType.mean.name}" -> dataPointsForAverageMight[xInMinutes] = y
                            series.id == "${BiometricType.heartRate.name}-${DerivationType.max.name}" -> dataPointsForMaximumMight[xInMinutes] = y
                        }
                    }
                }

                // Collect all X values present in any of the derivations
                val minimumCommonXValues = dataPointsForMinimumMight.keys
                    .union(dataPointsForAverageMight.keys)
                    .union(dataPointsForMaximumMight.keys)
                    .sorted()

                // If we don't have anything show an empty state
                if (minimumCommonXValues.isEmpty()) {
                    // The empty state shows the shared processing message only when the rollup
                    // status matches processing; otherwise it passes null.
                    return@build HistoryCardContent.Empty(customMessage = if (rollup.status.matches(RollupStatus.processing)) resources.strings.common.defaultProcessingMessage else null)
                }

                // Use the combined X values structured as a scatter with error bars
                val chartScatterDataPoints = minimumCommonXValues.map { x ->
                    val averageY = dataPointsForAverageMight[x] ?: 0.0
                    // A derivation with no value at this x reads 0.0. If only the mean series has
                    // a point at 60.0, that point gets minY and maxY of 0.0.
                    val minimumY = dataPointsForMinimumMight[x] ?: 0.0
                    val maximumY = dataPointsForMaximumMight[x] ?: 0.0

                    // Each label joins the day text for x with an avg/min/max bpm marker built
                    // from the same three y values plotted.
                    HistoryChartDataSet.ScatterWithErrorBars.DataPoint(
                        x = x,
                        minY = minimumY,
                        meanY = averageY,
                        maxY = maximumY,
                        label = HistoryChartUtils.dataPointLabelWithDay(
                            resources = resources,
                            timestampInMinutes = x,
                            text = resources.strings.chart.markerAvgMinMax(
                                avg = resources.strings.common.bpmValue(averageY),
                                min = resources.strings.common.bpmValue(minimumY),
                                max = resources.strings.common.bpmValue(maximumY),
                            )
                        )
                    )
                }

                // Prepare basic summary data based on time span and configuration

                // Use selected labels and make sure that we show information that is relevant in the context of time range
                val infoAverage: StringResource
                // Declared without values because the when below assigns all three in every branch
                // that does not throw, which satisfies Kotlin's definite-assignment check.
                val infoMinimum: StringResource
                val infoMaximum: StringResource

                // Data point X will be in minutes every time so we need to use correction based on time range
                val correctedChartGranularity = when (currentDateRange) {
                    // The renderer gets Hours as its interval unit for one day, while x values
                    // stay in minutes; Minutes is passed as the second unit.
                    HistoryDateRange.OneDay -> {
                        infoAverage = resources.strings.chart.infoAverage
                        infoMinimum = resources.strings.chart.infoMin
                        infoMaximum = resources.strings.chart.infoMax

                        ChronoUnit.Hours // We're rendering one day per hour, so e.g. 3.5pm
                    }
                    // Seven and thirty days share the daily-average title but use their own
                    // minimum and maximum titles. Both step the axis by Days.
                    HistoryDateRange.SevenDays -> {
                        infoAverage = resources.strings.chart.infoDailyAverage
                        infoMinimum = resources.strings.chart.infoSevenDayMin
                        infoMaximum = resources.strings.chart.infoSevenDayMax

                        ChronoUnit.Days // We're rendering 7 days per day
                    }
                    HistoryDateRange.ThirtyDays -> {
                        infoAverage = resources.strings.chart.infoDailyAverage
                        infoMinimum = resources.strings.chart.infoThirtyDayMin
                        infoMaximum = resources.strings.chart.infoThirtyDayMax

                        // Any other date range throws IllegalArgumentException inside the content
                        // builder, not in produceItems.
                        ChronoUnit.Days // We're rendering 30 days per day too
                    }
                    else -> throw IllegalArgumentException("Unsupported date range")
                }

                // The average row is the mean of the mean series' values only: values 70 and 80
                // give 75.0. The minimum and maximum rows use the bounds gathered over all points.
                val rows = listOf(
                    ChartCardContentViewModel.InfoRow(
                        title = infoAverage,
                        value = StyledString(resources.strings.common.styledBpmValue(dataPointsForAverageMight.values.average()), baseStyle = resources.theme.typography.card.secondaryData, namedStyle = resources.theme.typography.card.secondaryDataEmphasized),
                    ),
                    ChartCardContentViewModel.InfoRow(
                        title = infoMinimum,
                        value = StyledString(resources.strings.common.styledBpmValue(dataMinimumValue), baseStyle = resources.theme.typography.card.secondaryData, namedStyle = resources.theme.typography.card.secondaryDataEmphasized),
                    ),
                    ChartCardContentViewModel.InfoRow(
                        title = infoMaximum,
                        value = StyledString(resources.strings.common.styledBpmValue(dataMaximumValue), baseStyle = resources.theme.typography.card.secondaryData, namedStyle = resources.theme.typography.card.secondaryDataEmphasized),
                    ),
                )

                // The x-axis range comes from the configuration, not the data, so the axis spans
                // the whole requested period. The y-axis is padded: min 50 and max 150 give 40.0
                // and 180.0.
                val chartModel = ChartCardContentViewModel(
                    data = listOf(
                        HistoryChartDataSet.ScatterWithErrorBars(
                            values = chartScatterDataPoints,
                            baseStyle = HistoryChartDataSet.ScatterWithErrorBars.Style(
                                color = resources.theme.colors.chart.dataSetDefault,
                                highlightColor = resources.theme.colors.chart.dataSetDefaultHighlighted,
                                markerStyle = HistoryChartDataSet.ScatterWithErrorBars.Style.MarkerStyle.LinesWithDots,
                            ),
                        )
                    ),
                    xAxisMin = configuration.timeValueRange.start,
                    xAxisMax = configuration.timeValueRange.endInclusive,
                    xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                        correctedChartGranularity,
                        ChronoUnit.Minutes
                    ),
                    xAxisFormatter = { x -> HistoryChartUtils.defaultXAxisLabel(resources = resources, value = x, granularity = configuration.granularity) },
                    xAxisGranularity = configuration.labelGranularity,
                    xAxisLabelCount = configuration.labelCount,
                    yAxisMin = dataMinimumValue * 0.80,
                    yAxisMax = dataMaximumValue * 1.20,
                    marker = ChartCardContentViewModel.Marker.Top,
                    info = rows,
                    chartHeight = ChartCardContentViewModel.Height.Tall,
                )

                // As the last expression of the builder lambda, this Data content is what the
                // provider yields on success.
                HistoryCardContent.Data(data = chartModel)
            }
        )

        // The title and the date-range subtitle are fixed when the item is made. The chart body
        // appears only once the dynamic provider runs its builder.
        return listOf(
            HistoryItem.card(
                HistoryCardContentType.Chart,
                null,
                HistoryCardViewModel(
                    title = resources.strings.heartRate.title,
                    subtitle = HistoryChartUtils.subtitleForDateRange(resources = resources, dateRange = currentDateRange),
                    contentProvider = contentProvider,
                ),
            ),
        )
    }
}
