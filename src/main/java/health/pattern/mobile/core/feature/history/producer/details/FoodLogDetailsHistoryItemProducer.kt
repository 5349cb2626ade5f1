/*
 * Builds the food log details list from tasks whose type matches logFood, grouped into 4 weeks by
 * TasksByWeekAggregator. Within each week, terminal tasks are bucketed per day and the days are
 * emitted newest first. Each day gets a date row on a secondary background, followed by one row
 * per task ordered evening, afternoon, morning, and each task row opens its task through
 * HistoryAction.OpenTask. A week with no rows is skipped; otherwise it gets a header with its
 * title and an empty value.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryMeasurementDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.foodlog.FoodLogTimePeriod
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskSyncCondition
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.getUserFacingString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.toLocalTime

import org.threeten.bp.LocalDate

class FoodLogDetailsHistoryItemProducer(
    resources: HistoryResources
) : HistoryItemProducer(resources) {
    private val weekAggregator = TasksByWeekAggregator()
    /**
     * Sort key for a day's task rows, used through indexOf: evening first, morning last. A day
     * part missing from this list gets index -1 and sorts before evening. sortedBy is stable, so
     * ties keep the task order.
     */
    private val dayPartOrder = listOf(
        RoutineDayPart.evening,
        RoutineDayPart.afternoon,
        RoutineDayPart.morning,
    )

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Only logFood tasks reach the aggregator, so week.tasks holds nothing else.
        val logFoodTasks = context.tasks
            .filter { it.type.matches(TaskType.logFood) }

        val items = mutableListOf<HistoryItem>()

        val weeks = weekAggregator.aggregateTasks(
            tasks = logFoodTasks,
            weeksCount = 4
        )

        for (week in weeks) {
            val weekItems = mutableListOf<HistoryItem>()

            val weekTitle = HistoryDataUtils.titleForWeek(
                resources = resources,
                aggregatedTasksByWeek = week,
            )

            // A day gets a key only if it has at least one terminal task, so empty days produce no
            // date row. A task is added under every day of the week for which isForDay is true,
            // and each day's list keeps the order of week.tasks.
            val tasksPerDay = mutableMapOf<LocalDate, MutableList<Task>>()
            for (day in week.days) {
                for (task in week.tasks) {
                    if (task.isForDay(day) && task.isTerminal()) {
                        tasksPerDay.getOrPut(day) { mutableListOf() }.add(task)
                    }
                }
            }

            val itemsPerDay = mutableListOf<HistoryItem>()

            // Keys are sorted ascending and then reversed, so the most recent day comes first.
            for (day in tasksPerDay.keys.sorted().reversed()) {
                val tasks = tasksPerDay[day] ?: emptyList()

                val rowViewModels = tasks
                    .map { task ->
                        val dayPart = task.dayPart?.knownOrNull
                            ?: FoodLogTimePeriod.dayPartForTime(task.endTime.toLocalTime())

                        val rowType = HistoryDataRowType.Measurement(
                            viewModel = HistoryMeasurementDataRowViewModel(
                                title = dayPart.getUserFacingString(),
                                icon = null,
                                value = if (task.status.matches(TaskStatus.completed)) {
                                    StyledString(
                                        value = Strings.History.Common.viewDetails,
                                        style = resources.theme.typography.data.rowData,
                                    )
                                } else {
                                    StyledString(
                                        value = Strings.TaskStatus.failed,
                                        style = resources.theme.typography.data.rowDataMissed,
                                    )
                                },
                                numberOfLines = 1,
                                action = HistoryAction.OpenTask(
                                    href = task.href,
                                    displayMeasurementCondition = TaskSyncCondition.NotFoundOrCompletedWithoutMeasurements,
                                )
                            )
                        )

                        // The day part travels with the row only so the row can be sorted, and the
                        // next map drops it.
                        dayPart to rowType
                    }
                    .sortedBy { pair -> dayPartOrder.indexOf(pair.first) }
                    .map { pair -> pair.second }

                // Date row for the day: the relative date text, an empty value and the secondary
                // background set it apart from the task rows under it.
                itemsPerDay += HistoryItem.DataRow(
                    type = HistoryDataRowType.Generic(
                        viewModel = HistoryGenericDataRowViewModel(
                            StyledString(
                                value = resources.formatters.date.dateRelativeUpToOneDay.format(day),
                                style = resources.theme.typography.data.rowTitle,
                            ),
                            null,
                            null,
                            StyledString(
                                value = StringResource.forString(""),
                                style = resources.theme.typography.data.rowData,
                            ),
                            null,
                            null,
                            HistoryBaseDataRowViewModel.Background.Secondary,
                        )
                    ),
                    hideDivider = true,
                )

                // Task rows follow their day's date row, and every row here is created with
                // hideDivider set to true.
                itemsPerDay += rowViewModels.map { rowViewModel ->
                    HistoryItem.DataRow(
                        type = rowViewModel,
                        hideDivider = true,
                    )
                }
            }

            // Runs once per week on the complete list of date and task rows, after every day has
            // been added, so it works on the final row order.
            HistoryDataUtils.hideDividerForAllButLast(itemsPerDay)

            weekItems += itemsPerDay

            // weekItems is empty when no day had a terminal log food task, so such a week gets no
            // header.
            if (weekItems.isNotEmpty()) {
                // Unlike the fluid intake header, this one has an empty value and no summary
                // statistics.
                weekItems.add(
                    index = 0,
                    element = HistoryItem.DataHeader(
                        type = HistoryDataHeaderType.Generic(
                            viewModel = HistoryGenericDataHeaderViewModel(
                                title = weekTitle,
                                value = StyledString(
                                    value = StringResource.forString(""),
                                    style = resources.theme.typography.data.header,
                                ),
                            )
                        )
                    )
                )
            }

            items.addAll(weekItems)
        }

        return items
    }
}
