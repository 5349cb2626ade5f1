/*
 * Builds the nutrition details section of the history screen: a nutrient drop-down, a date-range
 * segmented selector and a chart card whose content loads on demand. produceItems picks the
 * nutrients from the plan's food-logging activities, and produceChart reads the current choices
 * back from context.custom under the two companion keys. When either choice is absent, it falls
 * back to the first nutrient and to seven days. The card's Dynamic provider fetches a nutrition
 * rollup for one nutrient and turns it into bar points keyed by minutes since epoch, averaged per
 * week for weekly granularity. It returns Data, Empty or Error content.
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
import health.pattern.mobile.core.history.item.selector.HistoryDropDownSelectorViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.startOfWeek
import health.pattern.mobile.core.time.toLocalDate
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

class NutritionalInformationDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        // Only activities whose type matches logFood contribute tags, and one with no params adds
        // nothing. A null plan or null activity list gives an empty list, which leads to showing
        // every nutrient.
        val chartableNutrients = context.plan?.activities?.flatMap { activity ->
            if (activity.type.matches(ActivityType.logFood)) {
                activity.params?.chartableNutrients ?: emptyList()
            } else {
                emptyList()
            }
        } ?: emptyList()
        // When the plan names tags but none match a known nutrient, ifEmpty falls back to all
        // values. For example, tags ["UNKNOWN"] give the full list rather than an empty drop-down.
        val allNutrients = if (chartableNutrients.isNotEmpty()) {
            RelevantNutrient.values().filter { it.usdaTag in chartableNutrients }
                .ifEmpty { RelevantNutrient.values().asList() }
        } else {
            RelevantNutrient.values().asList()
        }.sortedBy { RelevantNutrient.DISPLAY_ORDER[it.usdaTag] }

        // Nutrient

        items += HistoryItem.DropDownSelector(
            HistoryDropDownSelectorViewModel.forContextKey(
                context = context,
                contextKey = SELECTED_NUTRIENT_CONTEXT_KEY,
                placeholder = resources.strings.nutritionalInformation.selectedNutrient,
                options = allNutrients.map { resources.strings.nutritionalInformation.nutrient(it) to it },
            ),
        )

        // Chart

        items += HistoryItem.SegmentedSelector(
            HistorySegmentedSelectorViewModel.Companion.forDateRanges(
                resources,
                context,
                DATE_RANGE_CONTEXT_KEY,
                HistoryDateRange.SevenDays,
                HistoryDateRange.ThirtyDays,
                HistoryDateRange.NinetyDays,
            ),
        )

        // The chart gets the same sorted list the drop-down used, so its default nutrient is the
        // drop-down's first option.
        items += produceChart(context, allNutrients)

        return items
    }

    private fun produceChart(context: HistoryContext, allNutrients: List<RelevantNutrient>): HistoryItem {
        // A missing value, or one of another type, falls back to the first nutrient of the sorted
        // list. The list holds every RelevantNutrient value unless the plan narrowed it to
        // matching tags, so it is empty only if the enum has no values.
        val nutrient = context.custom[SELECTED_NUTRIENT_CONTEXT_KEY] as? RelevantNutrient ?: allNutrients.first()
        val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange ?: HistoryDateRange.SevenDays
        // This configuration supplies the request dates, the granularity that picks daily or
        // weekly handling below, and the x-axis range and label settings.
        val suggestedChartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)

        return HistoryItem.card(
            cardType = HistoryCardContentType.Chart,
            drillDown = null,
            viewModel = HistoryCardViewModel(
                title = resources.strings.nutritionalInformation.nutrient(nutrient),
                subtitle = HistoryChartUtils.subtitleForDateRange(resources, dateRange),
                contentProvider = HistoryCardContentProvider.Dynamic {
                    // The rollup is requested only when the card's content is built, and only for
                    // the selected nutrient's tag.
                    val rollupResult = resources.apiClient.nutritionRollup(
                        context.groupMemberHref,
                        suggestedChartConfiguration.startDate,
                        suggestedChartConfiguration.endDate,
                        listOf(nutrient.usdaTag),
                    )
                    // If the card's coroutine was cancelled while the request ran, this throws, so
                    // no content is built for a card that is no longer wanted.
                    coroutineContext.ensureActive()

                    when (rollupResult) {
                        is ApiResult.Success -> {
                            val rollup = rollupResult.data
                            // A rollup that cannot hold data is shown as a retryable error rather
                            // than as an empty chart.
                            if (!rollup.mightHaveData) {
                                HistoryCardContent.Error(null, retryable = true)
                            } else {
                                // The extremes start at the opposite infinities so the first point
                                // replaces them. Only the y extremes feed the axis bounds further
                                // down.
                                var minXValue = Double.POSITIVE_INFINITY
                                var maxXValue = Double.NEGATIVE_INFINITY
                                var minYValue = Double.POSITIVE_INFINITY
                                var maxYValue = Double.NEGATIVE_INFINITY
                                // Point x values arrive in milliseconds and become minutes, so
                                // 86,400,000 ms becomes 1440.0. Two points with the same minute
                                // keep only the later one.
                                var points = buildMap {
                                    rollup.series.forEach { series ->
                                        series.data.forEach { point ->
                                            val x = point.x / 1000.0 / 60.0 // minutes since epoch
                                            // Series for other nutrients in the response are
                                            // skipped, so they affect neither the map nor the
                                            // extremes.
                                            if (series.id == nutrient.usdaTag) {
                                                minXValue = min(minXValue, x)
                                                maxXValue = max(maxXValue, x)
                                                minYValue = min(minYValue, point.y)
                                                maxYValue = max(maxYValue, point.y)
                                                put(x, point.y)
                                            }
                                        }
                                    }
                                }

                                // Minutes are turned back into seconds to find each point's week
                                // start, and all points in that week share one key. For example,
                                // daily values 100 and 200 in the same week become one bar of 150.
                                // The y extremes were taken from the daily values, before this
                                // averaging.
                                if (suggestedChartConfiguration.granularity == DerivationGranularity.oneWeek) {
                                    // Average the values of each week, keyed by the week's start in minutes since epoch
                                    points = points.entries
                                        .groupBy { (x, _) ->
                                            val weekStart = instantOfEpochSeconds((x * 60).toLong()).toLocalDate()
                                                .startOfDayInstant()
                                                .startOfWeek()
                                                .startOfDayInstant()
                                            (weekStart.epochSecond / 60).toDouble()
                                        }
                                        .mapValues { (_, entries) -> entries.map { it.value }.average() }
                                        .toMutableMap()
                                }
                                // Keys are sorted ascending so the bars are laid out in time
                                // order.
                                val sortedPointXValues = points.keys.sorted()
                                // No matching points gives Empty content. It shows the processing
                                // message only while the rollup status is processing, and no
                                // message otherwise.
                                if (sortedPointXValues.isEmpty()) {
                                    val processingMessage = if (rollup.status.matches(RollupStatus.processing)) {
                                        resources.strings.common.defaultProcessingMessage
                                    } else {
                                        null
                                    }
                                    HistoryCardContent.Empty(processingMessage)
                                } else {
                                    val dataPoints = mutableListOf<HistoryChartDataSet.Bar.DataPoint>()
                                    // This empty text is used whenever the measurement formatter
                                    // returns null.
                                    val infoChartValueText = ""
                                    sortedPointXValues.forEach { x ->
                                        val y = points[x] ?: 0.0
                                        val aestheticallyPleasingText = resources.formatters.measurement.formatValue(
                                            y,
                                            nutrient.unit,
                                            resources.formatters.number.optionalSingleDigitDecimal,
                                        ) ?: infoChartValueText
                                        // Each bar's label pairs the day of its x value with the
                                        // formatted amount.
                                        val label = HistoryChartUtils.dataPointLabelWithDay(
                                            resources = resources,
                                            timestampInMinutes = x,
                                            text = resources.strings.nonLocalized(aestheticallyPleasingText),
                                        )

                                        dataPoints += HistoryChartDataSet.Bar.DataPoint(
                                            x = x,
                                            yValues = listOf(y),
                                            label = label,
                                        )
                                    }

                                    // Info

                                    val infoRows = mutableListOf<ChartCardContentViewModel.InfoRow>()
                                    // Only daily granularity adds an info row. Weekly charts get
                                    // none, and any other granularity throws before content is
                                    // built.
                                    val (xAxisInterval, xAxisRange) = when (suggestedChartConfiguration.granularity) {
                                        DerivationGranularity.oneDay -> {
                                            // The average is taken over the daily values, so 100,
                                            // 200 and 300 give 200. A zero or negative average
                                            // adds no row.
                                            val average = points.values.average()
                                            val aestheticallyPleasingText = resources.formatters.measurement.formatValue(
                                                average,
                                                nutrient.unit,
                                                resources.formatters.number.optionalSingleDigitDecimal,
                                            ) ?: infoChartValueText
                                            if (average > 0) {
                                                infoRows += ChartCardContentViewModel.InfoRow(
                                                    resources.strings.chart.infoDailyAverage,
                                                    StyledString(
                                                        resources.strings.nonLocalized(aestheticallyPleasingText),
                                                        resources.theme.typography.card.secondaryDataEmphasized,
                                                    ),
                                                )
                                            }

                                            // Daily charts use a day interval over a minute-based
                                            // range, matching the minute keys of the points.
                                            ChronoUnit.Days to ChronoUnit.Minutes
                                        }
                                        // Weekly charts use week intervals but keep the minute
                                        // range, because the week-start keys are also in minutes.
                                        DerivationGranularity.oneWeek -> ChronoUnit.Weeks to ChronoUnit.Minutes
                                        else -> throw IllegalArgumentException("Unsupported granularity")
                                    }

                                    // The x axis spans the configuration's time range rather than
                                    // the data, so days without points leave gaps. The y axis is
                                    // padded around the data, so a minimum of 50 and a maximum of
                                    // 200 give bounds of 40 and 240.
                                    HistoryCardContent.Data(
                                        ChartCardContentViewModel(
                                            data = listOf(
                                                HistoryChartDataSet.Bar(
                                                    values = dataPoints,
                                                    baseStyle = HistoryChartDataSet.Bar.Style(listOf(resources.theme.colors.chart.dataSetDefault)),
                                                    highlightEnabled = true,
                                                ),
                                            ),
                                            xAxisMin = suggestedChartConfiguration.timeValueRange.start,
                                            xAxisMax = suggestedChartConfiguration.timeValueRange.endInclusive,
                                            xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                                                xAxisInterval,
                                                xAxisRange,
                                            ),
                                            xAxisFormatter = { HistoryChartUtils.defaultXAxisLabel(resources, it, suggestedChartConfiguration.granularity) },
                                            xAxisGranularity = suggestedChartConfiguration.labelGranularity,
                                            xAxisLabelCount = suggestedChartConfiguration.labelCount,
                                            yAxisMin = minYValue * 0.8,
                                            yAxisMax = maxYValue * 1.2,
                                            marker = ChartCardContentViewModel.Marker.Top,
                                            info = infoRows,
                                            chartHeight = ChartCardContentViewModel.Height.Tall,
                                        ),
                                    )
                                }
                            }
                        }
                        is ApiResult.AnyError -> {
                            // The producer itself is named as the log source. When defaultLogger
                            // is null, nothing is logged and the error content is still returned.
                            defaultLogger?.log(
                                this@NutritionalInformationDetailsHistoryItemProducer,
                                LogLevel.Error,
                                "Could not fetch rollup",
                                rollupResult.error,
                            )

                            // Request failures give the same retryable error content as a rollup
                            // that cannot hold data.
                            HistoryCardContent.Error(null, retryable = true)
                        }
                    }
                },
            ),
        )
    }

    /**
     * These keys are shared between the selectors, which write the user's choice into
     * context.custom, and produceChart, which reads it back. Each key is prefixed with the class
     * name.
     */
    companion object {
        const val SELECTED_NUTRIENT_CONTEXT_KEY = "NutritionalInformationDetailsHistoryItemProducer.SelectedNutrientContextKey"
        const val DATE_RANGE_CONTEXT_KEY = "NutritionalInformationDetailsHistoryItemProducer.DateRangeContextKey"
    }
}
