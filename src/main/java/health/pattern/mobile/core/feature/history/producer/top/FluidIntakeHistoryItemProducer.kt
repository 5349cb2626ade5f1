/*
 * Builds one two-column fluid intake card. The card shows the total for the most recent day that
 * has measurements, labelled with the latest measurement time on that day, and the average per
 * measured day in the current week. Tasks are filtered by type and grouped into per-day
 * measurements by the summarizer, and no card is produced if either step yields nothing. Totals
 * are summed in liters and converted to the preferred volume unit before formatting.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.FluidIntakeHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForVolume
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import org.threeten.bp.LocalDate

internal class FluidIntakeHistoryItemProducer(
  resources: HistoryResources
) : HistoryItemProducer(resources) {
  /**
   * Both helpers are created once per producer instance and reused on every produceItems call.
   */
  private val weekAggregator = TasksByWeekAggregator()
  private val summarizer = FluidIntakeHistorySummarizer()

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    val fluidIntakeTasks = context.tasks
      .filter { it.type matches TaskType.recordFluidIntake }
      .takeIf(List<Task>::isNotEmpty) ?: return listOf()

    // Returning early on an empty map ensures that maxOrNull below yields a key, which the
    // non-null lookup that follows relies on.
    val valuesPerDay = summarizer.summarizeMeasurementsPerDay(fluidIntakeTasks, false)
      .takeIf(Map<LocalDate, *>::isNotEmpty) ?: return listOf()

    // Summarize and format the most recent value on the most recent day.
    val mostRecentDay = valuesPerDay.keys.maxOrNull()
    // The key comes from the map's own key set, so this lookup finds an entry.
    val mostRecentDayValues = valuesPerDay[mostRecentDay]!!
    // The latest start time among that day's measurements becomes the primary label, while the sum
    // of their values becomes the primary figure.
    val mostRecentDayDateTime = mostRecentDayValues.maxOf { it.startTime }
    val mostRecentDayTotal = mostRecentDayValues.sumOf { it.value }

    // Summarize daily average for this week.
    var daysWithValuesCount = 0
    // Only days of the single most recent week that have an entry in valuesPerDay are summed. The
    // counter is bumped inside the sumOf lambda, so it equals the number of days summed. For
    // example, days of 1.0, 0.5 and 1.5 liters give a total of 3.0 and a count of 3.
    val thisWeekDailyTotal = weekAggregator.createMostRecentWeeks(maximumWeeks = 1)[0].days
      .mapNotNull(valuesPerDay::get)
      .sumOf { values ->
        daysWithValuesCount++
        values.sumOf { it.value }
      }

    // Summed values are treated as liters and converted to the preferred volume unit before
    // formatting.
    val measurementUnit = preferredMeasurementUnitForVolume()
    val mostRectDayTotalConverted = resources.converters.measurement
      .convertValue(
        value = mostRecentDayTotal, fromUnit = MeasurementUnit.liters, toUnit = measurementUnit
      )

    // A null formatter result becomes an empty string. Numeric parts are wrapped with a tag so the
    // primary and emphasized styles can be applied to different components.
    val dataPrimary = TwoColumnDataCardContentViewModel.Data(
      data = StyledString(
        StyledString.wrapNumericComponentsWithTag(
          StringResource.forString(
            resources.formatters.measurement.formatValue(
              mostRectDayTotalConverted,
              measurementUnit,
              resources.formatters.number.optionalSingleDigitDecimal
            ) ?: ""
          )
        ),
        resources.theme.typography.card.primaryData,
        resources.theme.typography.card.primaryDataEmphasized
      ),
      label = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay
        .format(mostRecentDayDateTime)
    )

    // This guards against dividing by zero. With the three days above the average is 3.0 / 3 = 1.0
    // liter, and with no measured day this week it shows 0.
    val dailyAverageThisWeek =
      if (daysWithValuesCount > 0) thisWeekDailyTotal / daysWithValuesCount else 0.0
    val dailyAverageThisWeekConverted = resources.converters.measurement
      .convertValue(
        value = dailyAverageThisWeek,
        fromUnit = MeasurementUnit.liters,
        toUnit = measurementUnit
      )
    // The label says seven-day average, while the value covers the days the aggregator returns for
    // the most recent week.
    val dataSecondary = TwoColumnDataCardContentViewModel.Data(
      data = StyledString(
        StyledString.wrapNumericComponentsWithTag(
          StringResource.forString(
            resources.formatters.measurement.formatValue(
              dailyAverageThisWeekConverted,
              measurementUnit,
              resources.formatters.number.optionalSingleDigitDecimal
            ) ?: ""
          )
        ),
        resources.theme.typography.card.secondaryData,
        resources.theme.typography.card.secondaryDataEmphasized
      ),
      label = Strings.History.Common.sevenDayAverage
    )

    val cardContent = TwoColumnDataCardContentViewModel(
      dataSecondary = dataSecondary,
      dataPrimary = dataPrimary,
      icon = resources.theme.images.icons.fluidIntake
    )

    return listOf(
      HistoryItem.card(
        contentType = HistoryCardContentType.TwoColumnData,
        builderId = HistoryBuilder.FluidIntake,
        viewModel = HistoryCardViewModel(
          title = Strings.History.FluidIntake.title, content = cardContent
        )
      )
    )
  }
}
