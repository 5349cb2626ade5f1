/*
 * Builds the blood pressure card from checkBP tasks. produceItems groups the tasks into the two
 * most recent weeks with TasksByWeekAggregator and averages each week with
 * BloodPressureHistorySummarizer. When neither week has an average, the card shows the latest
 * single reading with its date. Otherwise it shows this week's average, last week's average if
 * present, and a status arrow comparing the two. Either way the result is one two-column card with
 * the same title and drill-down.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.BloodPressureHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

internal class BloodPressureHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator: TasksByWeekAggregator = TasksByWeekAggregator()
    private val bloodPressureSummarizer: BloodPressureHistorySummarizer = BloodPressureHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val allBloodPressureTasks = context.tasks.filter { it.type.matches(TaskType.checkBP) }
        if (allBloodPressureTasks.isEmpty()) {
            return emptyList()
        }

        // The code reads index 0 as the current week and index 1 as the week before;
        // recentWeeksUpTo = 2 asks for those two weeks.
        val tasksByWeek = weekAggregator.aggregateTasks(allBloodPressureTasks, recentWeeksUpTo = 2)

        // Either average can be null, and the branches below use that to tell whether a week has
        // usable readings.
        val thisWeekAverage = bloodPressureSummarizer.averageBloodPressure(tasksByWeek[0].tasks)
        val lastWeekAverage = bloodPressureSummarizer.averageBloodPressure(tasksByWeek[1].tasks)

        val leftColumn: TwoColumnDataCardContentViewModel.Data
        val rightColumn: TwoColumnDataCardContentViewModel.Data?
        val status: TwoColumnDataCardContentViewModel.Status?
        if (thisWeekAverage == null && lastWeekAverage == null) {
            // This branch runs when neither week has an average. Each task is turned into a
            // BloodPressure reading from its measurements, and tasks that do not form one are
            // dropped. The reading with the latest startTime is used, and if none can be built the
            // producer returns no card.
            val mostRecentValue = allBloodPressureTasks.mapNotNull {
                BloodPressure.fromMeasurements(it.measurements)
            }.maxByOrNull { it.startTime } ?: return emptyList()

            // There is no status arrow, because there is no pair of week averages to compare.
            status = null
            leftColumn = TwoColumnDataCardContentViewModel.Data(
                data = StyledString(
                    string = resources.strings.nonLocalized(
                        mostRecentValue.toString(),
                    ),
                    baseStyle = resources.theme.typography.card.primaryDataEmphasized,
                ),
                detail = resources.formatters.date.shortDateAndTimeRelativeUpToOneDay.format(
                    mostRecentValue.startTime,
                ),
            )
            // Only the left column is filled in this case.
            rightColumn = null
        } else {
            // One of the averages can still be null here, since only one needs a value to reach
            // this branch. The comparison is made with lowerIsBetter = true.
            status = TwoColumnDataCardContentViewModel.createStatusArrowForValue(
                value = thisWeekAverage,
                compared = lastWeekAverage,
                lowerIsBetter = true,
                resources = resources,
            )
            // thisWeekAverage is null when only last week has readings. The elvis default is then
            // used, while the seven-day label stays.
            leftColumn = TwoColumnDataCardContentViewModel.Data(
                data = StyledString(
                    string = resources.strings.nonLocalized(thisWeekAverage?.toString() ?: ""),
                    baseStyle = resources.theme.typography.card.primaryDataEmphasized,
                ),
                detail = resources.strings.common.sevenDayAverage,
            )

            // Without a previous-week average, the right column is null.
            rightColumn = lastWeekAverage?.let {
                TwoColumnDataCardContentViewModel.Data(
                    data = StyledString(
                        string = resources.strings.nonLocalized(it.toString()),
                        baseStyle = resources.theme.typography.card.secondaryDataEmphasized,
                    ),
                    detail = resources.strings.common.previousSevenDays,
                )
            }
        }

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.BloodPressure,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.bloodPressure.title,
                    dataViewModel = TwoColumnDataCardContentViewModel(
                        status = status,
                        first = leftColumn,
                        second = rightColumn,
                        image = resources.theme.images.icons.bloodPressure,
                    ),
                ),
            ),
        )
    }
}
