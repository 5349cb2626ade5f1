/*
 * Builds a weekly history of view-content tasks. It filters the context's tasks, groups them into
 * weeks with TasksByWeekAggregator, and emits a header per week showing average adherence. That
 * header is followed by a row for each task on each day of the week. Completed tasks are titled
 * with when they finished and show a completed label. Other tasks are titled with their scheduled
 * day and shown as failed, except ad hoc ones, which are left out. Items come out in the order the
 * aggregator returns weeks and days.
 */
package health.pattern.mobile.core.history.producer.details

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
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.DistantPast
import health.pattern.mobile.core.time.Now

/**
 * When activityUuid is set, only tasks whose activityUuid occurs within it are listed. When it is
 * null, every task passes that filter.
 */
class ViewContentDetailsHistoryItemProducer(
    private val activityUuid: String?,
    resources: HistoryResources,
) : HistoryItemProducer(resources) {
    private val weekAggregator = TasksByWeekAggregator()
    private val adherenceCalculator = TaskAdherenceCalculator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        // A task is kept only if it is a terminal, non-optional view-content task, is not flagged
        // hideTaskFromHistory, and passes the activity filter.
        val tasks =
            context.tasks.filter { task ->
                task.type.matches(
                    TaskType.viewContent,
                ) &&
                    task.isTerminal &&
                    !task.optional
            }.filter { task ->
                task.params?.hideTaskFromHistory != true
            }.filter { task ->
                activityUuid?.contains(task.activityUuid) ?: true
            }

        // With no plan, DistantPast is passed as the start date for the aggregation.
        val taskWeeks =
            weekAggregator.aggregateTasks(
                tasks = tasks,
                recentWeeksUpTo = 4,
                startingAt = context.plan?.startDate ?: DistantPast.asLocalDate(),
            )

        // Read once, so every row in this call compares against the same date.
        val todayDate = Now.asLocalDate()

        // Weekly summary.
        taskWeeks.forEach { week ->
            // Week header
            val weekTitle = HistoryDataUtils.titleForWeek(resources, week)

            // A week whose average adherence is null shows as 0%.
            val adherence = adherenceCalculator.calculateAverageAdherence(week.tasks).average ?: 0.0

            val styledHeader =
                StyledString(
                    string = resources.strings.common.styledPercentValue(adherence),
                    baseStyle = resources.theme.typography.data.header,
                    namedStyle = resources.theme.typography.data.headerEmphasized,
                )

            val weekHeader =
                HistoryDataHeaderType.Generic(
                    HistoryGenericDataHeaderViewModel(
                        title = weekTitle,
                        detail = styledHeader,
                    ),
                )
            items += HistoryItem.DataHeader(weekHeader)

            // Rows follow the week's day order, then the order of week.tasks for that day.
            week.days.forEach { day ->
                week.tasks.filter { it.isForDay(day) }.forEach { task ->
                    // Completed tasks show when they were finished, missed ones the scheduled day
                    val titleText =
                        when {
                            // Completed tasks use finishTime and fall back to endTime when it is
                            // null.
                            task.status.matches(TaskStatus.completed) -> {
                                resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(
                                    task.finishTime ?: task.endTime,
                                )
                            }

                            // Only non-completed ad hoc tasks reach this branch. The labelled
                            // return leaves the inner task lambda, so only this task is skipped.
                            task.adHoc -> return@forEach

                            else -> {
                                // An unknown day part is passed as null.
                                HistoryDataUtils.titleForDay(resources, day, task.dayPart?.knownOrNull)
                            }
                        }
                    // Rows for today's date get the emphasized title style.
                    val titleEmphasized = day == todayDate
                    val title =
                        StyledString(
                            string = titleText,
                            baseStyle =
                                if (titleEmphasized) {
                                    resources.theme.typography.data.rowTitleEmphasized
                                } else {
                                    resources.theme.typography.data.rowTitle
                                },
                        )

                    val value =
                        when {
                            // Every task that is not completed is labelled failed in the missed
                            // style, since only terminal tasks reach this point.
                            task.status.matches(TaskStatus.completed) -> {
                                val completedTimeStyled = StyledString(
                                    resources.strings.common.completed,
                                    resources.theme.typography.data.rowData,
                                )
                                completedTimeStyled
                            }

                            else -> {
                                StyledString(
                                    resources.strings.common.taskStatusFailed,
                                    resources.theme.typography.data.rowDataMissed,
                                )
                            }
                        }

                    // Only the title and value slots are filled, and the other four are null.
                    val model =
                        HistoryGenericDataRowViewModel(
                            title,
                            null,
                            null,
                            value,
                            null,
                            null,
                        )
                    val row = HistoryDataRowType.Generic(model)
                    items += HistoryItem.DataRow(row)
                }
            }
        }

        return items
    }
}
