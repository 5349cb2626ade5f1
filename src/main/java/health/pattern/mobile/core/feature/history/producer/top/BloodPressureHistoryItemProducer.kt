/*
 * Produces the blood pressure history card from checkBP tasks. produceItems groups those tasks
 * into two weeks with TasksByWeekAggregator and averages each week through
 * BloodPressureHistorySummarizer. It then shows this week's average, with last week's beside it
 * and a trend arrow. When neither week has an average, it falls back to the latest parseable
 * reading with its date and time, and when there is no such reading it returns no item. In both
 * cases the card drills down to HistoryBuilder.BloodPressure.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.BloodPressureHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class BloodPressureHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val bloodPressureSummarizer = BloodPressureHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val tasks = context.tasks
        val bpTasks = tasks.filter { it.type.matches(TaskType.checkBP) }
        if (bpTasks.isEmpty()) return emptyList()

        // Two weeks are requested because indices 0 and 1 are read right below as this week and
        // last week.
        val taskWeeks = weekAggregator.aggregateTasks(bpTasks, numberOfWeeks = 2)

        val thisWeek = bloodPressureSummarizer.averageBloodPressure(taskWeeks[0].tasks)
        val lastWeek = bloodPressureSummarizer.averageBloodPressure(taskWeeks[1].tasks)

        // Each of these is assigned exactly once in each branch below, which lets them stay val
        // without an initializer.
        val status: TwoColumnDataCardContentViewModel.Status?
        val first: TwoColumnDataCardContentViewModel.Data
        val second: TwoColumnDataCardContentViewModel.Data?
        if (thisWeek != null || lastWeek != null) {
            // The arrow compares the two weekly averages, and a lower value counts as an
            // improvement.
            status = TwoColumnDataCardContentViewModel.createStatusArrowForValue(thisWeek, lastWeek, higherIsBetter = false, resources)
            // If only last week has an average, thisWeek is null, so the first column shows an
            // empty string while the second still shows last week.
            first = TwoColumnDataCardContentViewModel.Data(
                StyledString(
                    string = StringResource.forString(thisWeek?.toString().orEmpty()),
                    style = resources.theme.typography.card.primaryDataEmphasized,
                ),
                accessibilityString = Strings.History.Common.sevenDayAverage
            )

            // When last week has no average, the second column is dropped rather than shown empty.
            if (lastWeek != null) {
                second = TwoColumnDataCardContentViewModel.Data(
                    StyledString(
                        string = StringResource.forString(lastWeek.toString()),
                        style = resources.theme.typography.card.secondaryDataEmphasized,
                    ),
                    accessibilityString = Strings.History.Common.previousSevenDays
                )
            } else {
                second = null
            }
        } else { // Neither week average has data; show most recent reading
            // Tasks whose measurements do not form a BloodPressure are skipped, and the fold keeps
            // the reading with the latest startTime. On equal times the earlier reading in list
            // order wins because the comparison is strict. If there are no readings at all, the
            // method ends with an empty list.
            val mostRecentReading = bpTasks
                .mapNotNull { BloodPressure.fromMeasurements(it.measurements) }
                .fold(null as BloodPressure?) { latest, reading ->
                    if (latest == null || reading.startTime > latest.startTime) reading else latest
                } ?: return emptyList()
            status = null
            second = null
            // With no average to compare, there is no arrow, and the accessibility text is the
            // reading's date and time instead of a period label.
            first = TwoColumnDataCardContentViewModel.Data(
                value = StyledString(
                    string = StringResource.forString(mostRecentReading.toString()),
                    style = resources.theme.typography.card.primaryDataEmphasized,
                ),
                accessibilityString = resources
                    .formatters.date
                    .shortDateAndTimeRelativeUpToOneDay
                    .format(mostRecentReading.startTime)
            )
        }

        val cardViewModel = TwoColumnDataCardContentViewModel(
            status = status,
            first = first,
            second = second,
            image = resources.theme.images.icons.bloodPressure,
            null,
            null,
        )

        val card = HistoryCardViewModel(
            title = Strings.History.BloodPressure.title,
            null,
            content = cardViewModel
        )

        return listOf(
            HistoryItem.card(
                contentType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.BloodPressure,
                viewModel = card
            )
        )
    }

}
