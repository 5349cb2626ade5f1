/*
 * Builds the task-completion history. Chart items come first. Then, for each week the aggregator
 * returns for a four-week count anchored to the plan's start date, it adds a header with the
 * week's average adherence as a percentage. Under each header there is one row per day showing
 * completed out of total tasks counted for adherence. Only days with at least one counted task get
 * a GoToHome action for that day.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.TaskAdherenceCalculator
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.CompletedTasksChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.DistantPast
import health.pattern.mobile.core.time.Now

internal class CompletedTasksDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val chartProducer: CompletedTasksChartHistoryItemProducer = CompletedTasksChartHistoryItemProducer(resources = resources)
    private val weekAggregator: TasksByWeekAggregator = TasksByWeekAggregator()
    private val adherenceCalculator: TaskAdherenceCalculator = TaskAdherenceCalculator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()
        items += chartProducer.produceItems(context)

        // With no plan, DistantPast is passed so the aggregator always receives a start date.
        val planStartDate = context.plan?.startDate ?: DistantPast.asLocalDate()
        val today = Now.asLocalDate()
        for (week in weekAggregator.aggregateTasks(context.tasks, weeksCount = 4, planStartDate = planStartDate)) {
            val title = HistoryDataUtils.titleForWeek(resources, week)
            // A null average is shown as 0 percent instead of leaving the header empty.
            val averageAdherence = adherenceCalculator.calculateAverageAdherence(week.tasks).average ?: 0.0
            val formattedHeader = StyledString(Strings.Common.Value.styledPercent(averageAdherence), resources.theme.typography.data.header, resources.theme.typography.data.headerEmphasized)
            items += HistoryItem.DataHeader(
                HistoryDataHeaderType.Generic(HistoryGenericDataHeaderViewModel(
                    title = title,
                    detail = formattedHeader,
                )),
            )

            for (day in week.days) {
                // Titled from the calendar day itself, with no time of day, because each row
                // summarizes a whole day.
                val dateTitle = resources.formatters.date.dateRelativeUpToOneDay.format(day)
                // Both counters reset for every day, so each row reflects only that day's tasks.
                var completedCount = 0
                var totalCount = 0

                for (task in week.tasks) {
                    // Tasks not counted for adherence are excluded from both counts, not just from
                    // the completed count.
                    if (!task.isCountedForAdherence || !task.isForDay(day)) continue

                    if (task.status.matches(TaskStatus.completed)) {
                        completedCount++
                    }
                    // Incremented for every counted task, whether or not it is completed. For
                    // example, three counted tasks with two completed yield two of three.
                    totalCount++
                }

                // A row is produced even when no tasks fall on the day, which gives zero of zero.
                val formattedValue = Strings.Common.Label.Completion.styledOfTotalCompletedTasks(totalCompletedTasks = completedCount, totalTasks = totalCount)
                // The value uses an emphasized style for its highlighted parts. The trailing
                // action is set only when totalCount is above zero, so empty days have no home
                // link.
                items += HistoryItem.DataRow(
                    HistoryDataRowType.Generic(HistoryGenericDataRowViewModel(
                        StyledString(dateTitle, textStyle = if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle),
                        null,
                        null,
                        StyledString(formattedValue, textStyle = resources.theme.typography.data.rowData, emphasizedTextStyle = resources.theme.typography.data.rowDataEmphasized),
                        null,
                        if (totalCount > 0) HistoryAction.GoToHome(forDay = day) else null,
                    )),
                )
            }
        }

        return items
    }
}
