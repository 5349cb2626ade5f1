/*
 * Serves as the base for history producers that list one row per finished task of a single task
 * type, grouped by week. produceItems first calls prepareForContext, then adds any top items. It
 * keeps only the tasks whose type matches taskType and hands them to TasksByWeekAggregator. For
 * each week it adds a header built from the summarizer's results, followed by rows from
 * getDataRow. Subclasses supply the task type, measurement types, summarizer, row action and value
 * or header formatting.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.BaseHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryBaseDataRowViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now
import java.text.NumberFormat
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * Generates the items to be shown in the History main screen for any of the simple details types where it simply shows
 * a list of rows, one for each task instance of the corresponding type.
 */
internal abstract class SimpleDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    abstract val taskType: TaskType

    /**
     * Both getTimeForTask and getNotesForTask use the first measurement whose type is in this set.
     */
    abstract val measurementTypes: Set<MeasurementType>

    abstract val summarizer: BaseHistorySummarizer

    val weekAggregator = TasksByWeekAggregator()

    /**
     * This action is attached to every row built by getDataRowViewModel.
     */
    abstract val rowAction: HistoryAction

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // Runs before the top items and rows are built, so anything a subclass prepares here is
        // ready for those steps.
        prepareForContext(context)

        return ArrayList<HistoryItem>().apply {
            addAll(produceTopItems(context))

            val tasks = context.tasks.filter { it.type.matches(taskType) }

            val tasksByWeek = weekAggregator.aggregateTasks(tasks, 4)

            for (week in tasksByWeek) {
                val weekTitle = HistoryDataUtils.titleForWeek(resources, week)
                // A null summary turns into three nulls. The summary's parts are passed to the
                // header formatter in the order average, min, max.
                val summary = summarizer.summarizeMeasurements(week.tasks) ?: Triple(null, null, null)
                val weekHeaderText = formatWeekHeaderForTasks(summary.first, summary.second, summary.third, week.tasks)
                val headerViewModel = HistoryGenericDataHeaderViewModel(weekTitle, weekHeaderText)
                // The header is added for every week, even when none of its tasks later produces a
                // row.
                add(HistoryItem.DataHeader(HistoryDataHeaderType.Generic(headerViewModel)))
                // Days form the outer loop, so rows follow day order first and then the order of
                // the week's task list.
                for (date in week.days) {
                    for (task in week.tasks) {
                        // A task gets a row only on a day it belongs to, and only once its status
                        // is terminal.
                        if (!task.isForDay(date) || !task.isTerminal) continue
                        val row = getDataRow(task, date) ?: continue
                        add(HistoryItem.DataRow(row))
                    }
                }
            }
        }
    }

    open fun prepareForContext(context: HistoryContext) {
        // By default, do nothing. Subclasses can override if needed.
    }

    open fun produceTopItems(context: HistoryContext): List<HistoryItem> {
        return listOf()
    }

    open fun getDataRow(task: Task, day: LocalDate): HistoryDataRowType? {
        val viewModel = getDataRowViewModel(task, day) ?: return null
        return HistoryDataRowType.Generic(viewModel)
    }

    open fun getDataRowViewModel(task: Task, day: LocalDate): HistoryGenericDataRowViewModel? {
        val today = Now.asLocalDate()
        val secondary: StringResource?
        val value: StyledString
        val title: StringResource

        // Completed is checked first, so an ad hoc task that is completed still shows. A completed
        // task with no summarizer value is skipped. An ad hoc task that is not completed is
        // dropped. Any other terminal task is shown as failed, titled by its day and day part.
        if (task.status.matches(TaskStatus.completed)) {
            val valueForTask = summarizer.getValueForMeasurementsInTask(task) ?: return null
            // The row title is the time of the matching measurement, formatted relative to now.
            title = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(getTimeForTask(task))
            value = formatValueForTask(valueForTask, task)
            secondary = getNotesForTask(task)
        } else if (task.adHoc) {
            return null
        } else {
            title = HistoryDataUtils.titleForDay(resources, day, task.dayPart?.knownOrNull)
            value = StyledString(Strings.TaskStatus.failed, resources.theme.typography.data.rowDataMissed)
            secondary = null
        }

        // The title is emphasized when the row's day is today. The badge comes from
        // getBadgeForTask, and the secondary text holds the notes only for completed tasks.
        return HistoryGenericDataRowViewModel(
            StyledString(title, if (day == today) {
                resources.theme.typography.data.rowTitleEmphasized
            } else {
                resources.theme.typography.data.rowTitle
            }),
            null,
            getBadgeForTask(task),
            value,
            secondary,
            rowAction
        )
    }

    abstract fun formatWeekHeaderForTasks(
        average: Double?,
        min: Double?,
        max: Double?,
        tasks: List<Task>
    ): StyledString

    /**
     * Formats each of min, max and average with the given NumberFormat, and shows "-" for any
     * value that is null.
     */
    open fun formatWeekHeaderForTasks(
        numberFormatter: NumberFormat,
        average: Double?,
        min: Double?,
        max: Double?
    ): StyledString {
        return StyledString(
            Strings.History.Common.Summary.styledMinMaxAvg(
                StringResource.forString(min?.let { numberFormatter.format(it) } ?: "-"),
                StringResource.forString(max?.let { numberFormatter.format(it) } ?: "-"),
                StringResource.forString(average?.let { numberFormatter.format(it) } ?: "-")
            ),
            resources.theme.typography.data.header,
            resources.theme.typography.data.headerEmphasized
        )
    }

    abstract fun formatValueForTask(value: Double, task: Task): StyledString

    /**
     * Wraps an already formatted value in the row-data typography, with an emphasized style as
     * well.
     */
    open fun formatValueForTask(value: StringResource): StyledString {
        return StyledString(value, resources.theme.typography.data.rowData, resources.theme.typography.data.rowDataEmphasized)
    }

    open fun getBadgeForTask(task: Task): HistoryBaseDataRowViewModel.Badge? {
        // No badge by default.
        return null
    }
    
    open fun getTimeForTask(task: Task): Instant {
        // Without any matching measurement, the current instant is used instead.
        return task.measurements.firstOrNull { it.type.isOneOf(measurementTypes) }?.startTime ?: Now.asInstant()
    }
    
    open fun getNotesForTask(task: Task): StringResource? {
        // Notes that are null, empty or only whitespace become null, so no secondary text is
        // shown.
        return task.measurements.firstOrNull { it.type.isOneOf(measurementTypes) }?.notes
            .takeUnless { it.isNullOrBlank() }?.let { StringResource.forString(it) }
    }
    
}
