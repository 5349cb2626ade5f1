/*
 * Builds the food-log detail list, covering only tasks of type logFood and grouping them by week.
 * Inside each week, days that have terminal tasks are listed newest first. Each day starts with a
 * date row on a secondary background, followed by one row per task labelled with its day part.
 * Completed tasks show a view-details label and other terminal tasks show a failed label, and
 * tapping either opens the task. A week header with empty detail text is put in front only when
 * the week has rows.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryMeasurementDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.foodlog.FoodLogTimePeriod
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskSyncCondition
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.toLocalTime
import org.threeten.bp.LocalDate

internal class FoodLogDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()

    /**
     * Rows within a day are sorted by their index in this list, so later day parts come first,
     * which matches the newest-first order of the dates. A day part not in the list gets index -1
     * and sorts ahead of evening.
     */
    private val dayPartOrder = listOf(
        RoutineDayPart.evening,
        RoutineDayPart.afternoon,
        RoutineDayPart.morning,
    )

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val tasks = context.tasks.filter { it.type matches TaskType.logFood }
        val tasksByWeek = weekAggregator.aggregateTasks(tasks, 4)

        val allRowItems = mutableListOf<HistoryItem>()

        for (week in tasksByWeek) {
            val weekRowItems = mutableListOf<HistoryItem>()
            val weekTitle = HistoryDataUtils.titleForWeek(resources, week)

            // Every task is checked against every day of the week, so a task for which isForDay is
            // true on several days is listed under each of them. Non-terminal tasks are ignored,
            // and days without a matching task get no map entry and therefore no date row.
            val tasksByDay = mutableMapOf<LocalDate, MutableList<Task>>()
            for (day in week.days) {
                for (task in week.tasks) {
                    if (task.isForDay(day) && task.isTerminal) {
                        tasksByDay.getOrPut(day) { mutableListOf() }.add(task)
                    }
                }
            }

            // Sorted descending, so the most recent day of the week appears first.
            val datesSorted = tasksByDay.keys.sorted().reversed()

            val allDayRowsForWeek = mutableListOf<HistoryItem>()

            for (day in datesSorted) {
                val tasks = tasksByDay[day] ?: emptyList()
                val rows = mutableListOf<Pair<RoutineDayPart, HistoryMeasurementDataRowViewModel>>()
                for (task in tasks) {
                    // A known stored day part wins; otherwise the day part is derived from the
                    // local time of the task's end time.
                    val dayPart = task.dayPart?.knownOrNull ?: FoodLogTimePeriod.dayPartForTime(task.endTime.toLocalTime())
                    val title = resources.strings.common.dayPart(dayPart)

                    // Only a completed status gets the view-details label. Any other terminal
                    // status is shown as failed in the missed style.
                    val action = if (task.status matches TaskStatus.completed) {
                        StyledString(resources.strings.common.viewDetails, resources.theme.typography.data.rowData)
                    } else {
                        StyledString(resources.strings.common.taskStatusFailed, resources.theme.typography.data.rowDataMissed)
                    }
                    val row = HistoryMeasurementDataRowViewModel(
                        title,
                        null,
                        action,
                        1,
                        HistoryAction.OpenTask(
                            taskHref = task.href,
                            syncCondition = TaskSyncCondition.NotFoundOrCompletedWithoutMeasurements
                        ),
                    )
                    rows.add(dayPart to row)
                }
                // sortWith is stable, so two tasks with the same day part keep the order in which
                // they were collected.
                if (rows.count() > 1) {
                    rows.sortWith(compareBy<Pair<RoutineDayPart, HistoryMeasurementDataRowViewModel>> { dayPartOrder.indexOf(it.first) })
                }
                // Every task row hides its own divider; the week-wide helper call below then sets
                // dividers across all days together.
                val rowItems = rows.map { HistoryItem.DataRow(HistoryDataRowType.Measurement(it.second), hideDivider = true) }
                val title = resources.formatters.date.dateRelativeUpToOneDay.format(day)
                val rowTitle = StyledString(title, resources.theme.typography.data.rowTitle)
                // The date row reuses the generic row with an empty value, acting as a sub-header
                // for the task rows that follow.
                val dateHeaderRow = HistoryGenericDataRowViewModel(
                    rowTitle,
                    null,
                    null,
                    StyledString(resources.strings.nonLocalized(""), resources.theme.typography.data.rowData),
                    null,
                    null,
                    HistoryBaseDataRowViewModel.Background.Secondary,
                )
                allDayRowsForWeek.add(HistoryItem.DataRow(HistoryDataRowType.Generic(dateHeaderRow), hideDivider = true))
                allDayRowsForWeek.addAll(rowItems)
            }

            // This runs over the combined rows of the whole week rather than per day, so divider
            // handling spans day boundaries.
            HistoryDataUtils.hideDividerForAllButLast(allDayRowsForWeek)

            weekRowItems.addAll(allDayRowsForWeek)
            // A week whose days all lacked terminal food-log tasks stays empty and gets no header.
            if (weekRowItems.isNotEmpty()) {
                val header = HistoryGenericDataHeaderViewModel(
                    title = weekTitle,
                    detail = StyledString(
                        resources.strings.nonLocalized(""),
                        resources.theme.typography.data.header
                    )
                )
                weekRowItems.add(0, HistoryItem.DataHeader(HistoryDataHeaderType.Generic(header)))
            }
            allRowItems.addAll(weekRowItems)
        }

        return allRowItems
    }
}
