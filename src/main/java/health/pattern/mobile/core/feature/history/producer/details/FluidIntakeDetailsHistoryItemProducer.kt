/*
 * Builds the fluid intake details list. The items from FluidIntakeChartHistoryItemProducer come
 * first. Then, for each week returned by TasksByWeekAggregator (asked for 4 weeks), it adds one
 * row per day that has measurements, with a header in front showing that week's min, max and
 * average daily totals. Daily totals are summed and kept in liters for the statistics and are
 * converted to the preferred volume unit only for display. A week with no day rows adds nothing,
 * not even a header.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.FluidIntakeHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.FluidIntakeChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForVolume
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

class FluidIntakeDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {
    private val weekAggregator = TasksByWeekAggregator()
    private val summarizer = FluidIntakeHistorySummarizer()
    /**
     * Supplies the chart items that open the list; it gets the same context, so the chart and the
     * rows below are built from the same tasks.
     */
    private val topItemProducer = FluidIntakeChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()
        items.addAll(topItemProducer.produceItems(context))

        // Used only to pick the emphasized title style for today's row.
        val today = Now.asLocalDate()

        val weeks = weekAggregator.aggregateTasks(
            tasks = context.tasks,
            weeksCount = 4,
        )

        // Read once per call, so every row and every weekly summary of this call uses the same
        // display unit.
        val measurementUnit = preferredMeasurementUnitForVolume()

        for (week in weeks) {
            val weekItems = mutableListOf<HistoryItem>()

            val weekTitle = HistoryDataUtils.titleForWeek(resources, week)
            // preferOnlyComplete is false, so the summarizer is not asked to restrict itself to
            // complete tasks; the resulting map is looked up by day in the loop below.
            val measurementsPerDay = summarizer.summarizeMeasurementsPerDay(
                tasks = week.tasks,
                preferOnlyComplete = false,
            )
            // Running statistics over the daily sums in liters. Min starts at Double.MAX_VALUE so
            // the first day's sum replaces it, and the header is only built when at least one row
            // was added, so MAX_VALUE never reaches the summary.
            var minValue = Double.MAX_VALUE
            var maxValue = 0.0
            var totalValue = 0.0
            var valuesCount = 0

            for (day in week.days) {
                val measurements = measurementsPerDay[day]
                // A day with no entry in the map gets no row and adds nothing to the statistics.
                if (measurements == null || measurementsPerDay.isEmpty()) continue

                val title = HistoryDataUtils.titleForDay(resources, day, titleForLastWeek = null)
                // Sum of all measurement values for the day, which the conversions below treat as
                // liters.
                val sum = measurements.sumOf { it.value }

                val unitValue = resources.converters.measurement.convertValue(
                    value = sum,
                    fromUnit = MeasurementUnit.liters,
                    toUnit = measurementUnit,
                )
                // If formatValue returns null, the value falls back to an empty string and the
                // row's value is left blank.
                val price = resources.formatters.measurement.formatValue(
                    value = unitValue,
                    unit = measurementUnit,
                    numberStringFormatDecimalOptionalDigits = resources.formatters.number.optionalSingleDigitDecimal,
                ) ?: ""

                // Numeric parts of the formatted text are wrapped in a tag, so rowDataEmphasized
                // can style the digits apart from the unit text.
                val priceStyledString = StyledString.wrapNumericComponentsWithTag(StringResource.forString(price))
                val viewModel = HistoryGenericDataRowViewModel(
                    StyledString(
                        value = title,
                        style = when (day) {
                            // LocalDate equality, so only the row for the current date gets the
                            // emphasized title.
                            today -> resources.theme.typography.data.rowTitleEmphasized
                            else -> resources.theme.typography.data.rowTitle
                        },
                    ),
                    null,
                    null,
                    StyledString(
                        value = priceStyledString,
                        style = resources.theme.typography.data.rowData,
                        emphasizedTags = resources.theme.typography.data.rowDataEmphasized,
                    ),
                    null,
                    null,
                )

                weekItems += HistoryItem.DataRow(
                    type = HistoryDataRowType.Generic(viewModel)
                )

                // Statistics use the unconverted liter sum. For example, daily sums of 0.5, 2.0
                // and 1.5 give min 0.5, max 2.0 and a total of 4.0 over 3 days.
                minValue = minOf(minValue, sum)
                maxValue = maxOf(maxValue, sum)
                totalValue += sum
                valuesCount++
            }

            if (weekItems.isNotEmpty()) {
                // Continuing the example, the average is 4.0 / 3 ≈ 1.33 liters before conversion.
                // The count grows with each row, so a non-empty week always has a count above 0.
                val averageValue = if (valuesCount > 0) totalValue / valuesCount else 0.0
                // Each of the three conversions falls back to 0.0 on null, so the header still
                // shows a number.
                val convertedAverageValue = resources.converters.measurement.convertValue(
                    averageValue,
                    fromUnit = MeasurementUnit.liters,
                    toUnit = measurementUnit
                ) ?: 0.0
                val formattedAverage = resources.formatters.number.optionalSingleDigitDecimal.format(convertedAverageValue)
                val convertedMinValue = resources.converters.measurement.convertValue(
                    minValue,
                    fromUnit = MeasurementUnit.liters,
                    toUnit = measurementUnit
                ) ?: 0.0
                val formattedMinValue = resources.formatters.number.optionalSingleDigitDecimal.format(convertedMinValue)
                val convertedMaxValue = resources.converters.measurement.convertValue(
                    maxValue,
                    fromUnit = MeasurementUnit.liters,
                    toUnit = measurementUnit
                ) ?: 0.0
                val formattedMaxValue = resources.formatters.number.optionalSingleDigitDecimal.format(convertedMaxValue)

                val summary = StyledString(
                    value = Strings.History.Common.Summary.styledMinMaxAvg(
                        min = StringResource.forString(formattedMinValue),
                        max = StringResource.forString(formattedMaxValue),
                        avg = StringResource.forString(formattedAverage),
                    ),
                    style = resources.theme.typography.data.header,
                    emphasizedTags = resources.theme.typography.data.headerEmphasized,
                )

                // Inserted at index 0 only after the day loop, because min, max and average are
                // known only once every day of the week has been processed.
                weekItems.add(
                    index = 0,
                    element = HistoryItem.DataHeader(
                        type = HistoryDataHeaderType.Generic(
                            viewModel = HistoryGenericDataHeaderViewModel(
                                title = weekTitle,
                                value = summary,
                            )
                        )
                    )
                )
            }

            // An empty weekItems adds nothing here, so weeks without data leave no trace in the
            // list.
            items.addAll(weekItems)
        }

        return items
    }
}
