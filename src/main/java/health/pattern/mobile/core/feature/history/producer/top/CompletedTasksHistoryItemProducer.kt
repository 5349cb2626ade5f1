/*
 * Builds the completed tasks top card from adherence over all tasks in the context.
 * TasksByWeekAggregator splits the tasks into the current and previous week, and
 * TaskAdherenceCalculator averages each week. When either week has a completed task, the card
 * shows the current week's average, an arrow comparing it with the previous week, and the previous
 * week's average as a second column. When neither week has a completion, it shows the average over
 * all context tasks with the thirty-day label and no comparison.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.TaskAdherenceCalculator
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

/**
 * Top card that shows overall task completion statistics.
 */
class CompletedTasksHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val adherenceCalculator = TaskAdherenceCalculator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val aggregator = weekAggregator
        // Week 0 is read as the current week and week 1 as the previous one, so the code relies on
        // the aggregator returning both requested weeks in that order.
        val last2Weeks = aggregator.aggregateTasks(context.tasks, 2)
        val currentWeek = last2Weeks[0]
        val previousWeek = last2Weeks[1]
        val currentWeekResult = adherenceCalculator.calculateAverageAdherence(currentWeek.tasks)
        val previousWeekResult = adherenceCalculator.calculateAverageAdherence(previousWeek.tasks)
        val sevenDayText: StringResource
        val averageAdherence: Double?
        val (status, showSevenDayAverage) = if (currentWeekResult.completedCount == 0 && previousWeekResult.completedCount == 0) {
            // Example: a completedCount of 0 this week and 2 last week takes the else branch, so a
            // zero current average is still compared with last week.
            averageAdherence = adherenceCalculator.calculateAverageAdherence(context.tasks).average
            sevenDayText = Strings.History.Common.thirtyDayAverage
            // If nothing was completed in either week, do not compare with last 7 days
            null to false
        } else {
            averageAdherence = currentWeekResult.average
            sevenDayText = Strings.History.Common.sevenDayAverage
            // Both averages may be null here; how the arrow treats that is left to
            // createStatusArrowForValue.
            TwoColumnDataCardContentViewModel.createStatusArrowForValue(currentWeekResult.average, previousWeekResult.average, false, resources) to true
        }
        // A null average is shown as 0 percent.
        val weekADayTitle = Strings.Common.Value.styledPercent(averageAdherence ?: 0.0)
        val data1 = TwoColumnDataCardContentViewModel.Data(
            text = StyledString(
                weekADayTitle,
                resources.theme.typography.card.primaryData,
                resources.theme.typography.card.primaryDataEmphasized,
            ),
            footer = sevenDayText,
        )

        val previousSevenDaysAverage = previousWeekResult.average
        // The second column appears only in the comparison branch and only when last week has an
        // average; in the fallback branch it stays null even if last week has one.
        val data2: TwoColumnDataCardContentViewModel.Data? = if (previousSevenDaysAverage != null && showSevenDayAverage) {
            val previousSevenDays = Strings.Common.Value.styledPercent(previousSevenDaysAverage)
            TwoColumnDataCardContentViewModel.Data(
                text = StyledString(
                    previousSevenDays,
                    resources.theme.typography.card.secondaryData,
                    resources.theme.typography.card.secondaryDataEmphasized,
                ),
                footer = Strings.History.Common.previousSevenDays,
            )
        } else {
            null
        }

        val contentViewModel = TwoColumnDataCardContentViewModel(
            status = status,
            data1 = data1,
            data2 = data2,
            customImage = null,
            null,
            banner = null,
        )

        val cardViewModel = HistoryCardViewModel(
            title = Strings.History.CompletedTasks.title,
            null,
            content = contentViewModel,
        )

        // One card is always returned, because this producer has no early empty result.
        return listOf(HistoryItem.card(id = HistoryBuilder.CompletedTasks, type = HistoryCardContentType.TwoColumnData, data = cardViewModel))
    }
}
