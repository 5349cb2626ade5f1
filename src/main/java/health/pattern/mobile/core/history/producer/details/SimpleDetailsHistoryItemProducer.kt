/*
 * Base class for detail screens that show one kind of task measurement. Subclasses supply the task
 * type, measurement types, summarizer, row action and value and header formatting. produceItems
 * calls prepareForContext first, then adds produceTopItems, filters the tasks by taskType and
 * groups them into weeks. Each week always gets a header with the summarizer's average, min and
 * max, even when no rows follow it. After the header come rows for terminal tasks, day by day. A
 * completed task shows its summarized value and time. A missed task that is not ad hoc shows the
 * failed status, and a missed ad-hoc task gets no row.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import java.text.NumberFormat
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

abstract class SimpleDetailsHistoryItemProducer(resources: HistoryResources) :
    HistoryItemProducer(resources) {

    /**
     * Groups the filtered tasks into weeks inside produceItems, which asks it for 4.
     */
    val weekAggregator = TasksByWeekAggregator()

    /**
     * The first measurement of a task whose type is one of these supplies that task's row time and
     * notes.
     */
    abstract val measurementTypes : Set<MeasurementType>

    /**
     * Only tasks whose type matches this are shown.
     */
    abstract val taskType : TaskType

    /**
     * Gives both the single value for each completed task and the weekly average, min and max.
     */
    abstract val summarizer : BaseHistorySummarizer

    /**
     * Attached as the action of every row this class builds.
     */
    abstract val rowAction : HistoryAction?

    open fun prepareForContext(context: HistoryContext) { }

    /**
     * Items placed before all weekly blocks; none by default.
     */
    open fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        return listOf()
    }

    /**
     * The overload that produceItems calls for every week header. Any of the three stats can be
     * null when the summarizer has nothing for the week.
     */
    abstract fun formatWeekHeaderForTasks(average : Double?, min : Double?, max : Double?, tasks: List<Task>) : StyledString

    /**
     * Formats the value of a completed task for its row.
     */
    abstract fun formatValueForTask(value: Double, task: Task) : StyledString

    /**
     * Helper subclasses can call that renders each null stat as "-" and formats the others with
     * the given NumberFormat.
     */
    open fun formatWeekHeaderForTasks(numberFormatter: NumberFormat, average : Double?, min : Double?, max : Double?) : StyledString {
        val weekRowData = resources.strings.common.styledMinMaxAvgHeader(
            resources.strings.nonLocalized(min?.let { numberFormatter.format(it) } ?: "-"),
            resources.strings.nonLocalized(max?.let { numberFormatter.format(it) } ?: "-"),
            resources.strings.nonLocalized(average?.let { numberFormatter.format(it) } ?: "-")
        )

        return StyledString(
            weekRowData,
            resources.theme.typography.data.header,
            resources.theme.typography.data.headerEmphasized
        )
    }

    open fun getBadgeForTask(task: Task): HistoryBaseDataRowViewModel.Badge? {
        return null
    }

    open fun formatValueForTask(value: StringResource): StyledString {
        return StyledString(
            value,
            resources.theme.typography.data.rowData,
            resources.theme.typography.data.rowDataEmphasized
        )
    }

    /**
     * Uses the start time of the first matching measurement, or the current instant if the task
     * has none.
     */
    open fun getTimeForTask(task: Task): Instant {
        return task.measurements.firstOrNull { it.type.isOneOf(measurementTypes) }?.startTime
            ?: Now.asInstant()
    }

    /**
     * Notes that are missing or blank are treated as no notes.
     */
    open fun getNotesForTask(task: Task): StringResource? {
        return task.measurements.firstOrNull { it.type.isOneOf(measurementTypes) }?.notes?.takeIf { it.isNotBlank() }?.let { resources.strings.nonLocalized(it) }
    }

    /**
     * Returns null, and so no row, for a completed task that the summarizer gives no value and for
     * a missed ad-hoc task.
     */
    open fun getDataRowViewModel(task: Task, day: LocalDate) : HistoryGenericDataRowViewModel? {
        val today = Now.asLocalDate()

        val timeTitle: StringResource
        val metric: StyledString
        val notes: StringResource?
        if (task.status.matches(TaskStatus.completed)) {
            val value = summarizer.getValueForMeasurementsInTask(task)
            if (value == null) return null

            val time = getTimeForTask(task)
            timeTitle = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(time)
            metric = formatValueForTask(value, task)
            notes = getNotesForTask(task)

        } else if (!task.adHoc) { // Only show missed tasks for non-ad-hoc

            // Missed tasks have no measurement time, so the title comes from the day and the
            // task's day part, if that is known.
            timeTitle = HistoryDataUtils.titleForDay(resources, day, task.dayPart?.knownOrNull)
            metric = StyledString(resources.strings.common.taskStatusFailed, resources.theme.typography.data.rowDataMissed)
            notes = null

        } else {
            // Missed ad-hoc tasks get no row
            return null
        }

        return HistoryGenericDataRowViewModel(
            title = StyledString(
                timeTitle,
                if (day == today) {
                    resources.theme.typography.data.rowTitleEmphasized
                } else {
                    resources.theme.typography.data.rowTitle
                }
            ),
            info = null,
            badge = getBadgeForTask(task),
            detail = metric,
            notes = notes,
            action = rowAction,
        )
    }

    open fun getDataRow(task: Task, day: LocalDate) : HistoryDataRowType? {
        val vm = getDataRowViewModel(task, day) ?: return null
        return HistoryDataRowType.Generic(vm)
    }

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Runs before any other step so that subclasses can set up state from the context that
        // later overrides depend on.
        prepareForContext(context)

        val result = mutableListOf<HistoryItem>()

        result.addAll(produceTopItems(context))

        val tasks = context.tasks.filter {
            it.type.matches(taskType)
        }

        val weeks = weekAggregator.aggregateTasks(tasks, 4)

        weeks.forEach { week ->
            val title = HistoryDataUtils.titleForWeek(resources, week)

            // If the summarizer returns null, all three stats become null and the default header
            // shows "-" for each.
            val (avg, min, max) = summarizer.summarizeMeasurements(week.tasks) ?: Triple(null, null, null)

            val header = formatWeekHeaderForTasks(avg, min, max, week.tasks)
            val headerItem = HistoryItem.DataHeader(
                HistoryDataHeaderType.Generic(
                    HistoryGenericDataHeaderViewModel(title, header)
                )
            )

            result.add(headerItem)

            // Days form the outer loop, so rows are ordered by day and then by task order within
            // the week. A task that matches several days gets a row on each of them.
            week.days.forEach { day ->
                week.tasks.forEach { task ->
                    val forDay = task.isForDay(day)
                    // Only tasks that match this day and are in a terminal state get a row.
                    if (!forDay || !task.isTerminal) return@forEach

                    val dataRow = getDataRow(task, day) ?: return@forEach
                    result.add(HistoryItem.DataRow(dataRow))
                }
            }
        }

        return result
    }
}
