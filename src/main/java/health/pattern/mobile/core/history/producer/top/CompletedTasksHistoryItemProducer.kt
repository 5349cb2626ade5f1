/*
 * Builds one two-column card that compares average task adherence for the latest week with the
 * week before. TasksByWeekAggregator splits the context tasks into two weekly buckets and
 * TaskAdherenceCalculator averages each one. The completed counts then pick one of two displays.
 * One shows the weekly figures with a trend arrow. The other shows an average over every context
 * task, with no arrow and no second column. The card drills down into the completed-tasks history.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.TaskAdherenceCalculator
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

class CompletedTasksHistoryItemProducer(
  resources: HistoryResources,
) : HistoryItemProducer(resources) {

  private val weekAggregator = TasksByWeekAggregator()
  private val adherenceCalculator = TaskAdherenceCalculator()

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    // Process last 2 weeks
    val weeks = weekAggregator.aggregateTasks(context.tasks, 2)

    // Get 1-week data for primary status
    val lastWeek = weeks[0]
    val previousWeek = weeks[1]

    val lastWeekData = adherenceCalculator.calculateAverageAdherence(lastWeek.tasks)
    val previousWeekData = adherenceCalculator.calculateAverageAdherence(previousWeek.tasks)

    // Determine which data to use for status comparison and values
    val (status, useLastWeekForDisplay) = if (lastWeekData.completedCount == 0 && previousWeekData.completedCount == 0) {
      // No completed tasks in either week
      null to false
    } else {
      // At least one week has completed tasks - use 1-week data
      TwoColumnDataCardContentViewModel.createStatusArrowForValue(
        value = lastWeekData.average,
        compared = previousWeekData.average,
        lowerIsBetter = false,
        resources = resources
      ) to true
    }

    // Prepare display values and labels
    val averagePercent: Double?
    val averageLabel: StringResource
    val averageComparisonLabel: StringResource

    if (useLastWeekForDisplay) {
      // Use 1-week data
      averagePercent = lastWeekData.average
      averageLabel = resources.strings.common.sevenDayAverage
      averageComparisonLabel = resources.strings.common.previousSevenDays
    } else {
      // Use 30-day data
      val thirtyDayData = adherenceCalculator.calculateAverageAdherence(context.tasks)
      averagePercent = thirtyDayData.average
      averageLabel = resources.strings.common.thirtyDayAverage
      averageComparisonLabel = resources.strings.common.previousSevenDays
    }

    // Format values for display
    val averageStyledString = resources.strings.common.styledPercentValue(averagePercent ?: 0.0)
    val averageData = TwoColumnDataCardContentViewModel.Data(
      data = StyledString(
        string = averageStyledString,
        baseStyle = resources.theme.typography.card.primaryData,
        namedStyle = resources.theme.typography.card.primaryDataEmphasized
      ),
      detail = averageLabel
    )

    // Prepare comparison data (always from 1-week data)
    val comparisonData = previousWeekData.average?.takeIf { useLastWeekForDisplay }?.let { previousAverage ->
      val styledString = resources.strings.common.styledPercentValue(previousAverage)
      TwoColumnDataCardContentViewModel.Data(
        data = StyledString(
          string = styledString,
          baseStyle = resources.theme.typography.card.secondaryData,
          namedStyle = resources.theme.typography.card.secondaryDataEmphasized
        ),
        detail = averageComparisonLabel
      )
    }

    val card = HistoryItem.card(
      cardType = HistoryCardContentType.TwoColumnData,
      drillDown = HistoryBuilder.CompletedTasks,
      viewModel = HistoryCardViewModel(
        resources.strings.completedTasks.title,
        null,
        dataViewModel = TwoColumnDataCardContentViewModel(
          status = status,
          first = averageData,
          second = comparisonData,
          image = null,
          timestamp = null,
          banner = null
        )
      )
    )

    // Exactly one card is returned on every path, even when the display falls back to zero
    // percent.
    return listOf(card)
  }
}
