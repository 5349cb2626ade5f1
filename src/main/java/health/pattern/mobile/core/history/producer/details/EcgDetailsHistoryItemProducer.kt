/*
 * Builds ECG history rows grouped by week, using the week sections the aggregator returns under a
 * limit of 4 recent weeks and no start date. On each day, it keeps terminal takeECG tasks and
 * takes the first ECG measurement of each one. It adds a row only when that measurement has a PDF
 * media link; the row opens the PDF. Rows are collected per week, and the week header is added
 * only when the week has at least one row, so empty weeks are left out.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

class EcgDetailsHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val historyItems = mutableListOf<HistoryItem>()

        val today = Now.asLocalDate()
        val weekSections = weekAggregator.aggregateTasks(tasks = context.tasks, recentWeeksUpTo = 4)

        for (weekSection in weekSections) {
            // Rows are buffered per week so the header can be added afterwards, and only when
            // there is something to show.
            val weekItems = mutableListOf<HistoryItem>()

            val weekTitle = HistoryDataUtils.titleForWeek(resources, weekSection)

            for (day in weekSection.days) {
                // Tasks must be terminal, of the takeECG type and for this day.
                val tasksForDay = weekSection.tasks.filter {
                    it.isForDay(day) && it.isTerminal && it.type.matches(TaskType.takeECG)
                }

                for (task in tasksForDay) {
                    // Only the first ECG-type measurement of a task is used, and later ECG
                    // measurements are ignored. A task without one adds no row.
                    val ecgMeasurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.ecg) }
                    if (ecgMeasurement == null) {
                        continue
                    }
                    // A measurement without a PDF media link is skipped silently, so a week of
                    // such tasks ends with no header.
                    val pdf = ecgMeasurement.getUserMediaLink("application/pdf") ?: continue

                    // The title shows the measurement's own start date and time. Today's emphasis,
                    // however, depends on the section day the task was matched to.
                    val dayText = resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(ecgMeasurement.startTime)
                    val historyDataRowItem = HistoryItem.DataRow(
                        HistoryDataRowType.Generic(
                            HistoryGenericDataRowViewModel(
                                StyledString(
                                    string = dayText,
                                    baseStyle = if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle,
                                ),
                                null,
                                null,
                                StyledString(
                                    string = resources.strings.nonLocalized(""),
                                    baseStyle = resources.theme.typography.data.rowData,
                                ),
                                null,
                                HistoryAction.OpenMedia(pdf)
                            )
                        )
                    )
                    weekItems.add(historyDataRowItem)
                }
            }

            if (weekItems.isNotEmpty()) {
                val header = HistoryItem.DataHeader(
                    HistoryDataHeaderType.Generic(
                        HistoryGenericDataHeaderViewModel(
                            weekTitle,
                            StyledString(
                                string = resources.strings.nonLocalized(""),
                                baseStyle = resources.theme.typography.data.header
                            )
                        )
                    )
                )
                // The header is inserted at index 0 so it comes before the week's rows when they
                // are appended.
                weekItems.add(0, header)
                historyItems.addAll(weekItems)
            }
        }

        return historyItems
    }
}
