/*
 * Builds the single fluid intake history card from the context's record-fluid-intake tasks. The
 * per-day measurement groups from FluidIntakeHistorySummarizer feed both columns: the first shows
 * the total for the latest day that has records, and the second shows the average over the days
 * with records in the most recent week from TasksByWeekAggregator. Both numbers are converted from
 * liters to the preferred volume unit, then formatted and styled before being wrapped in a
 * two-column card that drills down to fluid intake history. An empty list comes back when there
 * are no matching tasks or no per-day values.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.FluidIntakeHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForVolume
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

class FluidIntakeHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val summarizer = FluidIntakeHistorySummarizer()

    override fun produceItems(context: HistoryContext) : List<HistoryItem> {
        val fluidIntakeTasks = context.tasks.filter { it.type.matches(TaskType.recordFluidIntake) }
        if (fluidIntakeTasks.isEmpty()) {
            return emptyList()
        }

        // Both emptiness checks are needed because tasks can exist yet yield no per-day values.
        // Everything below assumes there is at least one day.
        val perDayValues = summarizer.summarizeMeasurementsPerDay(fluidIntakeTasks, terminalOnly = false)
        if (perDayValues.isEmpty()) {
            return emptyList()
        }

        // The non-null assertions hold because the map is non-empty. The largest key is the last
        // day: keys for the 3rd and 5th pick the 5th, and the latest record start time on that day
        // becomes the card's detail.
        val lastDay = perDayValues.keys.maxOrNull()!!
        val lastDayTimeValues = perDayValues[lastDay]!!
        val lastDayTime = lastDayTimeValues.maxOf { it.startTime }
        val lastDayTotal = lastDayTimeValues.sumOf { it.value }

        // Average over the days of the most recent week that have any records
        var daysWithRecords = 0
        var weeklyTotal = 0.0
        val lastWeek = weekAggregator.createMostRecentWeeks(upTo = 1)[0]
        for (day in lastWeek.days) {
            // Days with no entry are skipped so they don't lower the average. For example, 4.5
            // recorded over 3 days gives 1.5, not 4.5 / 7.
            val values = perDayValues[day] ?: continue
            daysWithRecords++
            weeklyTotal += values.sumOf { it.value }
        }
        // If no day in that week has records, the average is 0.0 instead of dividing by zero.
        val weeklyAverage = if (daysWithRecords > 0) { weeklyTotal / daysWithRecords } else { 0.0 }

        val unit = preferredMeasurementUnitForVolume()
        // The summed values are treated as liters and converted to the preferred volume unit. If
        // formatValue returns null, the text becomes an empty string.
        val lastDayTotalConverted = resources.converters.measurement.convertValue(lastDayTotal, sourceUnit = MeasurementUnit.liters, destinationUnit = unit)
        val lastDayTotalString = resources.strings.withStyledNumbers(resources.formatters.measurement.formatValue(lastDayTotalConverted, unit, resources.formatters.number.optionalSingleDigitDecimal) ?: "")
        val weeklyAverageConverted = resources.converters.measurement.convertValue(weeklyAverage, sourceUnit = MeasurementUnit.liters, destinationUnit = unit)
        val weeklyAverageString = resources.strings.withStyledNumbers(resources.formatters.measurement.formatValue(weeklyAverageConverted, unit, resources.formatters.number.optionalSingleDigitDecimal) ?: "")

        val lastDayViewModel = TwoColumnDataCardContentViewModel.Data(
            data = StyledString(string = lastDayTotalString, baseStyle = resources.theme.typography.card.primaryData, namedStyle = resources.theme.typography.card.primaryDataEmphasized),
            detail = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(lastDayTime)
        )

        val summaryViewModel = TwoColumnDataCardContentViewModel.Data(
            data = StyledString(string = weeklyAverageString, baseStyle = resources.theme.typography.card.secondaryData, namedStyle = resources.theme.typography.card.secondaryDataEmphasized),
            detail = resources.strings.common.sevenDayAverage
        )

        val cardViewModel = TwoColumnDataCardContentViewModel(
            status = null,
            first = lastDayViewModel,
            second = summaryViewModel,
            image = resources.theme.images.icons.fluidIntake,
            timestamp = null,
            banner = null
        )

        return listOf(HistoryItem.card(
            cardType = HistoryCardContentType.TwoColumnData,
            drillDown = HistoryBuilder.FluidIntake,
            viewModel = HistoryCardViewModel(title = resources.strings.fluidIntake.title, subtitle = null, dataViewModel = cardViewModel)
        ))
    }

}
