/*
 * Builds the nutritional-information history screen: a nutrient drop-down, a 7/30/90-day range
 * selector and a bar-chart card, in that order. produceItems takes the supported nutrients from
 * the plan's logFood activities, sorts them and hands them to produceChart. produceChart reads the
 * current nutrient and range from context.custom under the same companion keys the selectors are
 * built with. It returns a card whose Dynamic content later fetches a nutrition rollup, converts
 * timestamps to minutes and may group them into weeks. The fetch result becomes Data, Empty or
 * Error content.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.HistoryDateRange
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel.InfoRow
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContent
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentProvider
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet.Bar
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartUtils
import health.pattern.mobile.core.feature.history.item.selector.HistoryDropDownSelectorViewModel
import health.pattern.mobile.core.feature.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.biometric.DerivationGranularity
import health.pattern.mobile.core.model.biometric.RollupStatus
import health.pattern.mobile.core.model.biometric.mightHaveData
import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.ChronoUnit
import health.pattern.mobile.core.time.instantOfEpochSeconds
import health.pattern.mobile.core.time.startOfDayInstant
import health.pattern.mobile.core.time.startOfWeek
import health.pattern.mobile.core.time.toLocalDate
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.ensureActive

class NutritionalInformationDetailsHistoryItemProducer(
    resources: HistoryResources
) : HistoryItemProducer(resources) {
    /**
     * The returned list always holds exactly three items, and the chart is built from the same
     * sorted nutrient list as the drop-down, so both agree on the default choice.
     */
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        // Build the list of supported nutrients based on the nutrient filtering present in the user's resolved plan;
        // without any filtering all nutrients are supported
        val chartableNutrients = context.plan?.activities?.flatMap {
            // Only logFood activities add to the filter; one with null params adds nothing, as do
            // all other activity types.
            if (it.type.matches(ActivityType.logFood)) {
                it.params?.chartableNutrients ?: emptyList()
            } else {
                emptyList()
            }
        } ?: emptyList()

        // If the plan names tags but none match a known nutrient, ifEmpty falls back to every
        // entry, so a bad filter never leaves the drop-down empty; produceChart relies on this
        // because it calls first().
        val supportedNutrients = if (chartableNutrients.isNotEmpty()) {
            RelevantNutrient.entries.filter { chartableNutrients.contains(it.usdaTag) }
                .ifEmpty { RelevantNutrient.entries }
        } else {
            RelevantNutrient.entries
        }

        // Sort the nutrients using the DISPLAY_ORDER mapping
        val sortedSupportedNutrients = supportedNutrients.sortedBy {
            // sortedBy is stable, so nutrients with equal DISPLAY_ORDER keys keep their entries
            // order.
            RelevantNutrient.DISPLAY_ORDER[it.usdaTag]
        }.map {
            // Each option pairs its user-facing label with the nutrient value the selector offers.
            it.userFacingString to it
        }

        // Create a selector for the nutrient; without a selection the first of the sorted nutrients is used
        items.add(
            HistoryItem.DropDownSelector(
                HistoryDropDownSelectorViewModel.forContextKey(
                    context,
                    SELECTED_NUTRIENT_CONTEXT_KEY,
                    Strings.History.NutritionalInformation.selectedNutrient,
                    sortedSupportedNutrients
                )
            )
        )

        // Create a date range selector for this view; the Nutritional Information view only provides 7, 30, 90.
        items.add(
            HistoryItem.SegmentedSelector(
                HistorySegmentedSelectorViewModel.forDateRanges(
                    resources,
                    context,
                    DATE_RANGE_CONTEXT_KEY,
                    HistoryDateRange.SevenDays,
                    HistoryDateRange.ThirtyDays,
                    HistoryDateRange.NinetyDays
                )
            )
        )

        // Create a bar chart of the selected nutrient taken from the rollup and using the selected date range
        items.add(
            produceChart(
                context,
                sortedSupportedNutrients.map { it.second }
            )
        )

        return items
    }

    private fun produceChart(
        context: HistoryContext,
        nutrients: List<RelevantNutrient>
    ): HistoryItem {
        // The as? cast falls back to the first sorted nutrient when the key is missing or holds a
        // value of another type; first() throws if the list is empty.
        val selectedNutrient = context.custom[SELECTED_NUTRIENT_CONTEXT_KEY] as? RelevantNutrient
            ?: nutrients.first()

        // With no stored range, the chart defaults to seven days, the first segment offered.
        val dateRange = context.custom[DATE_RANGE_CONTEXT_KEY] as? HistoryDateRange
            ?: HistoryDateRange.SevenDays

        // The configuration supplies the request dates, granularity, x-axis value range and label
        // settings used below, so fetch and axis always match the chosen range.
        val chartConfiguration = HistoryChartUtils.suggestedConfigurationForDateRange(dateRange)
        // This suspending lambda runs when the card content is requested, not while items are
        // produced; it captures the nutrient and configuration resolved above.
        val chartContent = HistoryCardContentProvider.Dynamic {
            val rollup = resources.apiClient.nutritionRollup(
                groupMemberHref = context.groupMemberHref,
                startDate = chartConfiguration.startDate,
                endDate = chartConfiguration.endDate,
                series = listOf(selectedNutrient.usdaTag)
            )

            // If the coroutine was cancelled during the request, this throws
            // CancellationException, so no content is built from a finished but unwanted fetch.
            coroutineContext.ensureActive()

            when (rollup) {
                is ApiResult.Success -> {
                    val data = rollup.data

                    // When the rollup reports it might have no data, an Error result is returned
                    // straight away and none of the parsing below runs.
                    if (!data.mightHaveData) {
                        // There are no servings of this thing and there might not ever be!
                        return@Dynamic HistoryCardContent.Error(null, true)
                    }

                    // Add the data from the rollup to our values map
                    val values = mutableMapOf<Double, Double>()

                    // We calculate the range of values to use for the chart
                    // to do this we walk the data to find the Y min and Y max values
                    var minX = Double.POSITIVE_INFINITY
                    var maxX = Double.NEGATIVE_INFINITY

                    var minY = Double.POSITIVE_INFINITY
                    var maxY = Double.NEGATIVE_INFINITY

                    // Only points from the series whose id is the selected tag are kept. Each x
                    // value is converted from milliseconds to minutes, so x = 120000 becomes 2.0.
                    // If two points share an x value, the later one overwrites the earlier.
                    data.series.forEach { series ->
                        series.data.forEach { datum ->
                            val value = datum.x / 1000.0 / 60.0

                            if (series.id == selectedNutrient.usdaTag) {
                                minX = min(minX, value)
                                maxX = max(maxX, value)

                                // minY and maxY come from these raw points, before any weekly
                                // averaging, and later set the y-axis bounds.
                                minY = min(minY, datum.y)
                                maxY = max(maxY, datum.y)

                                values[value] = datum.y
                            }
                        }
                    }

                    // For weekly granularity, each minute key is turned back into epoch seconds
                    // (key × 60), mapped to its local date's start of week and keyed again in
                    // minutes. The days in each week are averaged, so 30, 60 and 90 in one week
                    // become a single point of 60 at that week's start.
                    if (chartConfiguration.granularity == DerivationGranularity.oneWeek) {
                        // Each point needs to be bucketed by weekly granularity
                        val weekOfLook = values.entries.groupBy { set ->
                            // The set value in minutes
                            // Get the start of the set as an instant
                            val setEpoch = instantOfEpochSeconds((set.key * 60).toLong())

                            // Calculate the start of the week
                            val setWeekEpoch = setEpoch.toLocalDate().startOfDayInstant().startOfWeek().startOfDayInstant().epochSecond

                            // Return the key as the minutes representation of the start of the week
                            (setWeekEpoch / 60).toDouble()
                        }.mapValues { set ->
                            set.value.map { entry -> entry.value }.average()
                        }

                        // Clearing before putAll makes the weekly averages replace the daily
                        // points entirely, so both the bars and the later average use the grouped
                        // values.
                        values.clear()
                        values.putAll(weekOfLook)
                    }

                    // Collect and sort the values
                    val times = values.keys.sorted()
                    // With no points, Empty is returned; it gets the processing text only while
                    // the rollup status is processing, and otherwise null.
                    if (times.isEmpty()) {
                        // There is no data to be found
                        return@Dynamic HistoryCardContent.Empty(
                            textRef = when {
                                data.status.matches(RollupStatus.processing) -> Strings.History.Common.processing
                                else -> null
                            }
                        )
                    }

                    val primaryColor = resources.theme.colors.chart.dataSetDefault
                    val infoRows = mutableListOf<InfoRow>()

                    // A single Bar data set holds one point per sorted time, each with one value
                    // and a label showing the day and the formatted amount.
                    val dataSets = listOf(
                        Bar(
                            dataPoints = times.map { time ->
                                val value = values[time] ?: 0.0
                                // The formatter may return null, in which case the label gets an
                                // empty string.
                                val valueAsText = resources.formatters.measurement.formatValue(
                                    value = value,
                                    unit = selectedNutrient.unit,
                                    numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
                                )

                                Bar.DataPoint(
                                    x = time,
                                    values = listOf(value),
                                    label = HistoryChartUtils.dataPointLabelWithDay(
                                        resources = resources,
                                        time = time,
                                        value = StringResource.forString(valueAsText ?: "")
                                    )
                                )
                            },
                            style = Bar.Style(
                                groups = listOf(primaryColor)
                            ),
                            isHighlightEnabled = true
                        )
                    )

                    // Only oneDay and oneWeek map to an axis interval; any other granularity
                    // throws inside the Dynamic lambda.
                    val timeInterval: ChronoUnit = when (chartConfiguration.granularity) {
                        DerivationGranularity.oneDay -> {
                            // Add the daily average info row
                            val averageIntake = values.entries.map { entry -> entry.value }.average()
                            val averageIntakeText = resources.formatters.measurement.formatValue(
                                value = averageIntake,
                                unit = selectedNutrient.unit,
                                numberFormatter = resources.formatters.number.optionalSingleDigitDecimal
                            )

                            // A zero or negative average adds no info row, so weekly charts and
                            // all-zero days show none.
                            if (averageIntake > 0) {
                                infoRows.add(
                                    InfoRow(
                                        labelTextRef = Strings.History.Common.Chart.Info.dailyAverage,
                                        trailing = StyledString(
                                            text = StringResource.forString(averageIntakeText ?: ""),
                                            style = resources.theme.typography.card.secondaryDataEmphasized
                                        )
                                    )
                                )
                            }

                            ChronoUnit.Days
                        }

                        DerivationGranularity.oneWeek -> ChronoUnit.Weeks
                        else -> throw IllegalArgumentException("Unsupported granularity")
                    }

                    // The x-axis spans the configured range rather than the data, so sparse data
                    // still fills the whole period. The y-axis runs from 80% of minY to 120% of
                    // maxY, so minY 50 and maxY 200 give 40 to 240.
                    val chartViewModel = ChartCardContentViewModel(
                        dataSets = dataSets,
                        xAxisMin = chartConfiguration.timeValueRange.start,
                        xAxisMax = chartConfiguration.timeValueRange.endInclusive,
                        xAxisRenderer = ChartCardContentViewModel.XAxisRenderer.DateInterval(
                            interval = timeInterval,
                            valueInterval = ChronoUnit.Minutes
                        ),
                        xAxisLabelFormatter = { x ->
                            HistoryChartUtils.defaultXAxisLabel(
                                resources = resources,
                                x = x,
                                dateGranularity = chartConfiguration.granularity
                            )
                        },
                        xAxisPreferredGranularity = chartConfiguration.labelGranularity,
                        xAxisPreferredLabelCount = chartConfiguration.labelCount,
                        yAxisMin = minY * 0.80,
                        yAxisMax = maxY * 1.20,
                        marker = ChartCardContentViewModel.Marker.Top,
                        infoRows = infoRows,
                        height = ChartCardContentViewModel.Height.Tall
                    )

                    HistoryCardContent.Data(chartViewModel)
                }

                is ApiResult.AnyError -> {
                    // A failed fetch is logged and shown with the same Error content as the
                    // no-data case.
                    defaultLogger?.log(this, LogLevel.Error, "Could not fetch rollup", rollup.error)

                    HistoryCardContent.Error(null, true)
                }
            }
        }

        // The title and subtitle are fixed when items are produced, and only the chart content is
        // fetched later.
        return HistoryItem.card(
            HistoryCardContentType.Chart,
            null,
            HistoryCardViewModel(
                titleTextRef = selectedNutrient.userFacingString,
                subtitleTextRef = HistoryChartUtils.subtitleForDateRange(
                    resources = resources,
                    dateRange = dateRange
                ),
                content = chartContent
            )
        )
    }

    companion object {
        /**
         * Both keys start with the class name, so they do not clash with other producers' entries
         * in the shared context.custom map.
         */
        const val DATE_RANGE_CONTEXT_KEY = "NutritionalInformationDetailsHistoryItemProducer.DateRangeContextKey"
        const val SELECTED_NUTRIENT_CONTEXT_KEY = "NutritionalInformationDetailsHistoryItemProducer.SelectedNutrientContextKey"
    }
}
