/*
 * Builds the fluid-intake detail list: the chart items from FluidIntakeChartHistoryItemProducer
 * come first, then one block per week from TasksByWeekAggregator. For each week the summarizer
 * groups measurements by day, counting non-terminal tasks as well. Each day with data becomes a
 * row showing its total, and running min, max and sum feed a header that is placed at the top of
 * the week's rows. Totals are added up in liters and converted to the preferred volume unit only
 * for display. A week with no day data adds no items at all.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.FluidIntakeHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.FluidIntakeChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForVolume
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import org.threeten.bp.LocalDate
import kotlin.math.max
import kotlin.math.min

internal class FluidIntakeDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val summarizer = FluidIntakeHistorySummarizer()

    private val topItemProducer = FluidIntakeChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val result = mutableListOf<HistoryItem>()
        // The chart items go in before any weekly rows, so the chart always sits at the top of the
        // list.
        result.addAll(topItemProducer.produceItems(context))
        // Read once and compared with each day so that only today's row title gets the emphasized
        // style.
        val today = Now.asLocalDate()
        val tasksByWeek = weekAggregator.aggregateTasks(context.tasks, 4)
        val measurementUnit = preferredMeasurementUnitForVolume()

        for (week in tasksByWeek) {
            val rowItems = mutableListOf<HistoryItem>()
            val takenTitle = HistoryDataUtils.titleForWeek(resources, week)

            val summary = summarizer.summarizeMeasurementsPerDay(week.tasks, terminalOnly = false)

            // Starting at MAX_VALUE lets the first counted day replace it. The header is built
            // only when at least one row exists, so this start value is never shown.
            var minAmount = Double.MAX_VALUE
            var maxAmount = 0.0
            var totalAmount = 0.0
            var daysWithValueCount = 0
            for (day in week.days) {
                // Days with no summary entry are skipped entirely, so they neither get a row nor
                // affect min, max or average.
                val dataForDay = summary[day] ?: continue

                if (summary.isEmpty()) continue

                val dayTitle = HistoryDataUtils.titleForDay(resources, day, null)

                // The day's total is the plain sum of its measurements, e.g. 0.25 and 0.5 give
                // 0.75 liters.
                var dayValue = 0.0
                for (measurement in dataForDay) {
                    dayValue += measurement.value
                }
                // The conversion from liters to the user's unit is for the displayed text only;
                // the stats below keep using the raw liter value.
                val convertedValue = resources.converters.measurement.convertValue(dayValue, MeasurementUnit.liters, measurementUnit)

                // The value is formatted with its unit and at most one decimal; if formatting
                // yields null the row shows an empty string.
                val value = resources.formatters.measurement.formatValue(
                    convertedValue, measurementUnit,
                    resources.formatters.number.optionalSingleDigitDecimal
                ) ?: ""
                val valueStyled = resources.strings.withStyledNumbers(value)
                val quantityForDay = StyledString(
                    valueStyled,
                    resources.theme.typography.data.rowData,
                    resources.theme.typography.data.rowDataEmphasized
                )

                val rowTitle = StyledString(
                    dayTitle,
                    if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle
                )
                val row = HistoryGenericDataRowViewModel(
                    rowTitle,
                    null,
                    null,
                    quantityForDay,
                    null,
                    null
                )
                rowItems.add(HistoryItem.DataRow(HistoryDataRowType.Generic(row)))

                // The stats are kept in liters and converted once when the header is built.
                minAmount = min(minAmount, dayValue)
                maxAmount = max(maxAmount, dayValue)
                totalAmount += dayValue
                daysWithValueCount++
            }

            if (rowItems.isNotEmpty()) {
                // The average covers only days that have data, e.g. 0.75 and 1.25 liters over 2
                // days gives 1.0, not an average spread over all seven days.
                val avgAmount = if (daysWithValueCount > 0) totalAmount / daysWithValueCount else 0.0

                val limitF = resources.formatters.number.optionalSingleDigitDecimal

                // Each stat is converted and then formatted as a bare number without a unit; a
                // null conversion falls back to 0.0.
                val avg = limitF.format(resources.converters.measurement.convertValue(avgAmount, MeasurementUnit.liters, measurementUnit)?.toDouble() ?: 0.0)
                val min = limitF.format(resources.converters.measurement.convertValue(minAmount, MeasurementUnit.liters, measurementUnit)?.toDouble() ?: 0.0)
                val max = limitF.format(resources.converters.measurement.convertValue(maxAmount, MeasurementUnit.liters, measurementUnit)?.toDouble() ?: 0.0)

                val titleText = resources.strings.common.styledMinMaxAvgHeader(
                    min = resources.strings.nonLocalized(min),
                    max = resources.strings.nonLocalized(max),
                    avg = resources.strings.nonLocalized(avg)
                )
                val titleStyled = StyledString(
                    string = titleText,
                    baseStyle = resources.theme.typography.data.header,
                    namedStyle = resources.theme.typography.data.headerEmphasized,
                )
                val header = HistoryGenericDataHeaderViewModel(takenTitle, titleStyled)
                // The header is inserted at index 0 only after every day has been scanned, because
                // its min/max/avg text depends on all of the week's rows.
                rowItems.add(0, HistoryItem.DataHeader(HistoryDataHeaderType.Generic(header)))
            }

            result.addAll(rowItems)
        }

        return result
    }
}
