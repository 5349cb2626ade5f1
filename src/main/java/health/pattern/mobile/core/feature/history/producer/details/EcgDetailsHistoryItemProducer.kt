/*
 * Lists recorded ECGs as rows that open their PDF, grouped under week headers, with no chart. For
 * each week the aggregator returns for a four-week count, it keeps terminal ECG tasks that have an
 * ECG measurement with a PDF media link. Each of these becomes a row titled by the measurement
 * time, with an action that opens that media. A week's header has an empty detail, and a week that
 * produces no rows is left out entirely, header included.
 */
package health.pattern.mobile.core.feature.history.producer.details

import health.pattern.mobile.core.feature.history.HistoryAction
import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.feature.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.feature.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

internal class EcgDetailsHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator: TasksByWeekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()

        val today = Now.asLocalDate()
        for (week in weekAggregator.aggregateTasks(context.tasks, weeksCount = 4)) {
            // Rows are buffered per week so that whether to add a header can be decided after all
            // of the week's rows are known.
            val weekItems = mutableListOf<HistoryItem>()

            val title = HistoryDataUtils.titleForWeek(resources, week)
            for (day in week.days) {
                for (task in week.tasks) {
                    if (!task.isForDay(day) || !task.isTerminal || !task.type.matches(TaskType.takeECG)) continue

                    // Only the first ECG measurement of a task is used; any further ECG
                    // measurements in the same task are ignored.
                    val ecgMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.ecg) }
                    if (ecgMeasurement == null) continue

                    // The media is looked up by the PDF MIME type. A measurement without such a
                    // link gives no row.
                    val ecgMedia = ecgMeasurement.getGroupMemberMediaLink("application/pdf")
                    if (ecgMedia == null) continue

                    // The title comes from the recording's start time, so it includes the time of
                    // day.
                    val dateTitle = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(ecgMeasurement.startTime)

                    // The value text is empty; the row is identified by its date, and its content
                    // is reached through the OpenMedia action.
                    weekItems += HistoryItem.DataRow(
                        HistoryDataRowType.Generic(HistoryGenericDataRowViewModel(
                            StyledString(dateTitle, textStyle = if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle),
                            null,
                            null,
                            StyledString(StringResource.forString(""), textStyle = resources.theme.typography.data.rowData),
                            null,
                            HistoryAction.OpenMedia(ecgMedia),
                        )),
                    )
                }
            }

            // Weeks without any ECG rows get no header
            if (weekItems.isNotEmpty()) {
                // Inserting at index zero places the header above the week's rows, which were
                // collected first.
                weekItems.add(0, HistoryItem.DataHeader(
                    HistoryDataHeaderType.Generic(HistoryGenericDataHeaderViewModel(
                        title = title,
                        detail = StyledString(StringResource.forString(""), resources.theme.typography.data.header),
                    )),
                ))
                // Only weeks that produced at least one row reach the final list.
                items.addAll(weekItems)
            }
        }

        return items
    }
}
