/*
 * Builds the weekly history list for view content tasks. produceItems filters the context's tasks
 * and asks TasksByWeekAggregator to group them into weeks from the plan start date. It then walks
 * each week's days and makes one row per task per day, marked either completed or missed. For each
 * week that has rows, it adds a header with the week title and average adherence percentage,
 * followed by those rows. Weeks that produce no rows are left out entirely, and the aggregator and
 * calculator fields are reused on every call.
 */
package health.pattern.mobile.core.feature.history.producer.details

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
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.DistantPast
import health.pattern.mobile.core.time.Now

internal class ViewContentDetailsHistoryItemProducer(
    private val activityUuid: String?,
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val adherenceCalculator = TaskAdherenceCalculator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // A task is kept only if it is a view content task in a terminal state and not optional.
        // Tasks whose params set hideTaskFromHistory are dropped, and tasks with null params are
        // kept. When activityUuid is null, every task passes the activity filter. Otherwise the
        // test is String.contains, a substring check: a task whose activityUuid is "b" passes when
        // this producer's activityUuid is "abc".
        val tasks =
            context
                .tasks
                .filter {
                    it.type.matches(TaskType.viewContent)
                            && it.isTerminal
                            && !it.optional
                }
                .filterNot { it.params?.hideTaskFromHistory == true }
                .filter { activityUuid?.contains(it.activityUuid) ?: true }

        val items = mutableListOf<HistoryItem>()

        // Today's date is captured once and compared with each row's day to pick the emphasized
        // title style.
        val today = Now.asLocalDate()

        // Without a plan, grouping starts from the distant past instead of a plan start date.
        val startDate = context.plan?.startDate ?: DistantPast.asLocalDate()
        weekAggregator.aggregateTasks(tasks, 4, startDate).forEach { tasksByWeek ->
            val weekItems = mutableListOf<HistoryItem>()

            // Rows follow the order of the week's days, then the order of tasks within the week. A
            // task gets a row under every day for which isForDay is true.
            tasksByWeek.days.forEach { day ->
                tasksByWeek.tasks
                    .filter { it.isForDay(day) }
                    .forEach { task ->
                        val valueText: StringResource
                        val valueStyledText: StyledString

                        // A completed task's title is its finish time, or its end time when there
                        // is no finish time, formatted relatively up to one day. Every other
                        // terminal status counts as missed: its title comes from the day and day
                        // part, and its value uses the missed style.
                        if (task.status.matches(TaskStatus.completed)) {
                            valueText =
                                resources
                                    .formatters
                                    .date
                                    .dateAndTimeRelativeUpToOneDay
                                    .format(
                                        task.finishTime ?: task.endTime
                                    )
                            valueStyledText =
                                StyledString(
                                    Strings.History.Common.completed,
                                    resources.theme.typography.data.rowData
                                )
                        } else {
                            // Missed ad hoc tasks are not listed
                            if (task.adHoc) {
                                // This skips only the current task and moves on to the next task
                                // of the same day.
                                return@forEach
                            }
                            valueText =
                                HistoryDataUtils.titleForDay(resources, day, task.dayPart?.knownOrNull)
                            valueStyledText =
                                StyledString(
                                    Strings.TaskStatus.failed,
                                    resources.theme.typography.data.rowDataMissed
                                )
                        }

                        // The generic row gets the title in the first slot and the status text in
                        // the fourth, with the other slots null. The title is emphasized only when
                        // the row's day is today.
                        weekItems.add(
                            HistoryItem.DataRow(
                                row =
                                HistoryDataRowType.Generic(
                                    HistoryGenericDataRowViewModel(
                                        StyledString(
                                            valueText,
                                            if (day == today) {
                                                resources
                                                    .theme
                                                    .typography
                                                    .data
                                                    .rowTitleEmphasized
                                            } else {
                                                resources.theme.typography.data.rowTitle
                                            }
                                        ),
                                        null,
                                        null,
                                        valueStyledText,
                                        null,
                                        null
                                    )
                                )
                            )
                        )
                    }
            }

            // If a week's tasks were all missed ad hoc tasks, or none fell on its days, the week
            // gets neither a header nor rows.
            if (weekItems.isEmpty()) {
                return@forEach
            }

            val weekTitle = HistoryDataUtils.titleForWeek(resources, tasksByWeek)
            // Adherence is computed over all of the week's tasks, including missed ad hoc tasks
            // that have no row. A null average is shown as 0 percent.
            val weekAdherence = adherenceCalculator.calculateAverageAdherence(tasksByWeek.tasks)
            val weekAdherenceText = StyledString(
                Strings.Common.Value.styledPercent(weekAdherence.average ?: 0.0),
                resources.theme.typography.data.header,
                resources.theme.typography.data.headerEmphasized
            )

            // The header is added before the week's rows so that each week reads as a header
            // followed by its entries.
            items.add(element = HistoryItem.DataHeader(
                header = HistoryDataHeaderType.Generic(
                    HistoryGenericDataHeaderViewModel(
                        title = weekTitle,
                        value = weekAdherenceText
                    )
                )
            ))
            items.addAll(weekItems)
        }

        return items
    }
}
