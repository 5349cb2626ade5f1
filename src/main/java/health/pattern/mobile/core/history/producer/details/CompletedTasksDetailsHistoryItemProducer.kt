/*
 * Builds the completed-task details list by putting the chart producer's items first, then one
 * header per week section from the aggregator, each followed by one row per day of that section.
 * The header shows the week title and the week's average adherence as a percentage. Each day row
 * shows how many of that day's counted tasks are completed out of the total. The aggregator
 * receives the plan start date, or a distant-past date when there is no plan, plus a limit of 4
 * recent weeks.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.TaskAdherenceCalculator
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.CompletedTasksChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.DistantPast
import health.pattern.mobile.core.time.Now

internal class CompletedTasksDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * Built from the same resources, so chart items and the rows below use one set of strings,
     * theme and formatters.
     */
    private val chartProducer = CompletedTasksChartHistoryItemProducer(resources = resources)
    private val weekAggregator = TasksByWeekAggregator()
    private val adherenceCalculator = TaskAdherenceCalculator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val historyItems = mutableListOf<HistoryItem>()

        // Chart items are added before any week section, so they always lead the list.
        historyItems.addAll(chartProducer.produceItems(context))

        val today = Now.asLocalDate()
        // With no plan, DistantPast is passed as the starting date instead of null, so the
        // aggregator always receives a date.
        val startDate = context.plan?.startDate ?: DistantPast.asLocalDate()
        val weekSections = weekAggregator.aggregateTasks(
            tasks = context.tasks,
            recentWeeksUpTo = 4,
            startingAt = startDate
        )

        for (weekSection in weekSections) {
            val weekTitle = HistoryDataUtils.titleForWeek(resources, weekSection)
            // The average is computed over all tasks in the section, not per day, so the header
            // value can differ from the mean of the day rows.
            val weekAverage = adherenceCalculator.calculateAverageAdherence(weekSection.tasks)
            // A null average is shown as 0.0 percent rather than left blank; the value is
            // emphasized through the named header style.
            val weekAverageText = StyledString(
                string = resources.strings.common.styledPercentValue(weekAverage.average?.toDouble() ?: 0.0),
                baseStyle = resources.theme.typography.data.header,
                namedStyle = resources.theme.typography.data.headerEmphasized,
            )
            val header = HistoryItem.DataHeader(
                HistoryDataHeaderType.Generic(
                    HistoryGenericDataHeaderViewModel(
                        weekTitle,
                        weekAverageText,
                    )
                )
            )
            // The header is added before the loop over days, so each week's rows follow directly
            // after its own header.
            historyItems.add(header)

            for (day in weekSection.days) {
                val dayText = resources.formatters.date.dateRelativeUpToOneDay.format(day)

                // Tasks not counted for adherence are ignored entirely, while other statuses add
                // only to the total. For example, three counted tasks on a day with two completed
                // give 2 and 3.
                var tasksCompleted = 0
                var tasksTotal = 0
                weekSection.tasks.forEach {
                    if (it.isCountedForAdherence && it.isForDay(day)) {
                        if (it.status.matches(TaskStatus.completed)) {
                            tasksCompleted++
                        }
                        tasksTotal++
                    }
                }

                val value = resources.strings.completedTasks.styledTaskCompletion(tasksCompleted, tasksTotal)
                // Days with no counted tasks still get a row showing zero of zero, but no GoToHome
                // action. The title uses the emphasized style only when the row's day is today.
                val dataRow = HistoryItem.DataRow(
                    HistoryDataRowType.Generic(
                        HistoryGenericDataRowViewModel(
                            StyledString(
                                string = dayText,
                                baseStyle = if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle,
                            ),
                            null,
                            null,
                            StyledString(
                                string = value,
                                baseStyle = resources.theme.typography.data.rowData,
                                namedStyle = resources.theme.typography.data.rowDataEmphasized,
                            ),
                            null,
                            if (tasksTotal > 0) HistoryAction.GoToHome(day = day) else null,
                        )
                    )
                )
                historyItems.add(dataRow)
            }
        }

        return historyItems
    }
}
