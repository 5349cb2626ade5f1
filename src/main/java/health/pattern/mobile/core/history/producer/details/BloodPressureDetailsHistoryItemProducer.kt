/*
 * Builds the blood-pressure details history directly on HistoryItemProducer. It emits the chart
 * producer's items first. Then, for each week the TasksByWeekAggregator returns, it adds a header
 * with that week's average pressure and one row per terminal checkBP task. Rows follow the week's
 * days in order and, within a day, the week's tasks in list order. Completed tasks show the
 * measured reading with its time and notes; terminal tasks that are not completed and not ad hoc
 * show as missed; ad-hoc ones that are not completed are left out.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.BloodPressureHistorySummarizer
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.BloodPressureChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

class BloodPressureDetailsHistoryItemProducer(
    resources: HistoryResources
) : HistoryItemProducer(resources) {

    private val chartProducer = BloodPressureChartHistoryItemProducer(resources)
    private val weekAggregator = TasksByWeekAggregator()
    private val bloodPressureSummarizer = BloodPressureHistorySummarizer()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        return buildList {
            addAll(chartProducer.produceItems(context))

            // Read once per call, so every row compares against the same date when choosing the
            // emphasized title style.
            val today = Now.asLocalDate()
            // Weeks are walked in the order the aggregator returns them, each carrying its own
            // days and tasks.
            val weeks = weekAggregator.aggregateTasks(context.tasks, 4)

            for (week in weeks) {
                val title = HistoryDataUtils.titleForWeek(resources, week)

                // A week with no average falls back to BloodPressure.ZERO, so the header always
                // shows a value. Both the average and the row readings are rendered through their
                // string form, not through a localized formatter.
                val bloodPressure = bloodPressureSummarizer.averageBloodPressure(week.tasks) ?: BloodPressure.ZERO
                val headerText = resources.strings.common.styledAvgHeader(resources.strings.nonLocalized("$bloodPressure"))
                val headerViewModel = HistoryGenericDataHeaderViewModel(
                    title = title,
                    detail = StyledString(
                        string = headerText,
                        baseStyle = resources.theme.typography.data.header,
                        namedStyle = resources.theme.typography.data.headerEmphasized
                    )
                )

                add(HistoryItem.DataHeader(HistoryDataHeaderType.Generic(headerViewModel)))

                for (day in week.days) {
                    for (task in week.tasks) {
                        // All three conditions must hold: the task belongs to this day according
                        // to isForDay, it has reached a terminal status, and it is a
                        // blood-pressure check. Other task types in the week are skipped.
                        if (task.isForDay(day) && task.isTerminal && task.type.matches(TaskType.checkBP)) {
                            var rowTitle: StringResource
                            var rowData: StyledString
                            var rowNotes: StringResource?

                            if (task.status.matches(TaskStatus.completed)) {
                                // A completed task whose measurements do not yield a BloodPressure
                                // is skipped without a row, rather than being shown as missed.
                                val bp = BloodPressure.fromMeasurements(task.measurements) ?: continue

                                // The title uses the reading's own start time, not the loop's day,
                                // with the relative-up-to-one-day date format.
                                rowTitle = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(bp.startTime)
                                rowData = StyledString(
                                    string = resources.strings.nonLocalized("$bp"),
                                    baseStyle = resources.theme.typography.data.rowDataEmphasized
                                )
                                // Blank or whitespace-only notes are treated the same as absent
                                // notes.
                                rowNotes = bp.notes?.takeIf { it.isNotBlank() }?.let { resources.strings.nonLocalized(it) }

                            } else {
                                // For a terminal task that is not completed, a scheduled task gets
                                // a missed row titled by its day and day part, where the day part
                                // is null when unknown. An ad-hoc task is skipped.
                                if (!task.adHoc) {
                                    rowTitle = HistoryDataUtils.titleForDay(resources, day, task.dayPart?.knownOrNull)
                                    rowData = StyledString(
                                        string = resources.strings.common.taskStatusFailed,
                                        baseStyle = resources.theme.typography.data.rowDataMissed
                                    )
                                    rowNotes = null
                                } else {
                                    continue
                                }
                            }

                            // The title gets the emphasized style only on rows whose day is today.
                            val rowViewModel = HistoryGenericDataRowViewModel(
                                title = StyledString(
                                    string = rowTitle,
                                    baseStyle = if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle
                                ),
                                detail = rowData,
                                notes = rowNotes
                            )

                            add(HistoryItem.DataRow(HistoryDataRowType.Generic(rowViewModel)))
                        }
                    }
                }
            }
        }
    }

}
