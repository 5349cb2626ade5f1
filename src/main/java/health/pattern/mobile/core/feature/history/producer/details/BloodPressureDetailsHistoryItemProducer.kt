/*
 * Builds the blood-pressure history list. Chart items come first. Then, for each week the
 * aggregator returns for a four-week count, it adds a header with the week's average reading,
 * followed by one row per terminal blood-pressure task. Rows are emitted day by day: the outer
 * loop walks week.days and the inner loop picks the tasks that isForDay matches, so rows follow
 * the week's day order. Completed tasks show their reading and any notes. Other scheduled tasks
 * show a failed label, and ad hoc tasks that were not completed are dropped.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.BloodPressureHistorySummarizer
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.producer.chart.BloodPressureChartHistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

internal class BloodPressureDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    /**
     * Built with the same resources as this producer; its items always lead the returned list.
     */
    private val chartProducer: BloodPressureChartHistoryItemProducer = BloodPressureChartHistoryItemProducer(resources)
    private val weekAggregator: TasksByWeekAggregator = TasksByWeekAggregator()
    private val bloodPressureSummarizer: BloodPressureHistorySummarizer = BloodPressureHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()
        items += chartProducer.produceItems(context)

        // Read once per call, so every row in one pass compares against the same date when
        // choosing the emphasized title style.
        val today = Now.asLocalDate()
        for (week in weekAggregator.aggregateTasks(context.tasks, weeksCount = 4)) {
            val title = HistoryDataUtils.titleForWeek(resources, week)
            // When the summarizer yields null, BloodPressure.ZERO is used instead, so every week
            // still gets a header with a value rather than being skipped.
            val averageBloodPressure = bloodPressureSummarizer.averageBloodPressure(week.tasks) ?: BloodPressure.ZERO
            val formattedText = Strings.History.Common.Summary.styledAvg(StringResource.forString(averageBloodPressure.toString()))
            val formattedHeader = StyledString(formattedText, resources.theme.typography.data.header, resources.theme.typography.data.headerEmphasized)
            items += HistoryItem.DataHeader(
                HistoryDataHeaderType.Generic(HistoryGenericDataHeaderViewModel(
                    title = title,
                    detail = formattedHeader,
                )),
            )

            // Each task is checked against each day. A row therefore lands under whichever day
            // isForDay accepts, not in the task list's own order.
            for (day in week.days) {
                for (task in week.tasks) {
                    // A task needs three things to get a row: it is for this day, it is terminal,
                    // and it is a blood-pressure check.
                    if (!task.isForDay(day) || !task.isTerminal || !task.type.matches(TaskType.checkBP)) continue

                    // Declared without values. Every branch below either assigns all three or
                    // skips the task with continue, which satisfies Kotlin's definite-assignment
                    // rule before they are used.
                    val dateTitle: StringResource
                    val value: StyledString
                    val link: StringResource?
                    if (task.status.matches(TaskStatus.completed)) {
                        // If no reading can be built from the measurements, the task produces no
                        // row at all, even though it is completed.
                        val bloodPressure = BloodPressure.fromMeasurements(task.measurements)
                        if (bloodPressure == null) {
                            continue
                        } else {
                            // The title comes from the reading's own start time, so it carries a
                            // time of day, unlike the day-based title used for missed tasks.
                            dateTitle = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(bloodPressure.startTime)
                            value = StyledString(valueText = StringResource.forString(bloodPressure.toString()), textStyle = resources.theme.typography.data.rowDataEmphasized)
                            // Blank or missing notes give a null link, so only non-blank notes
                            // appear.
                            link = bloodPressure.notes?.takeIf { it.isNotBlank() }?.let { StringResource.forString(it) }
                        }
                    } else if (task.adHoc) {
                        // Ad hoc tasks that are not completed are omitted instead of being shown
                        // as failed.
                        continue
                    } else {
                        // A scheduled task that ended without completing is titled by its day,
                        // plus its day part when that part is known.
                        dateTitle = HistoryDataUtils.titleForDay(resources, day, task.dayPart?.knownOrNull)
                        value = StyledString(valueText = Strings.TaskStatus.failed, textStyle = resources.theme.typography.data.rowDataMissed)
                        link = null
                    }

                    // The arguments are positional; only the title, value and link slots are
                    // filled, and the remaining slots are null.
                    items += HistoryItem.DataRow(
                        HistoryDataRowType.Generic(HistoryGenericDataRowViewModel(
                            StyledString(dateTitle, textStyle = if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle),
                            null,
                            null,
                            value,
                            link,
                            null,
                        )),
                    )
                }
            }
        }

        return items
    }
}
