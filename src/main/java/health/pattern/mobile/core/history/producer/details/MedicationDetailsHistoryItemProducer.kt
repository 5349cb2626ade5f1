/*
 * Builds the medication history list. Items from the medication chart producer come first. After
 * them, each week returned by the aggregator adds a header showing the percentage of doses taken,
 * followed by one block per day that has doses: a summary row and then one row per recorded dose.
 * Doses come only from tasks of type takeMultipleMeds that fall on the given day. Per-day counts
 * roll up into the week totals, so the header can be built only after all of that week's days are
 * processed.
 */
package health.pattern.mobile.core.history.producer.details

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.data.HistoryDataUtils
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.producer.chart.MedicationChartHistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

class MedicationDetailsHistoryItemProducer(resources: HistoryResources) :
    HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    /**
     * Delegates chart production to the medication chart producer, built with the same resources,
     * so both parts share styling and strings.
     */
    private val topItemProducer = MedicationChartHistoryItemProducer(resources)

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val historyItems = mutableListOf<HistoryItem>()

        // Chart items are added before any week section, so they always sit at the top of the
        // returned list.
        historyItems += topItemProducer.produceItems(context)
        val today = Now.asLocalDate()

        // The aggregator receives 4 as recentWeeksUpTo, and weeks are emitted in the order it
        // returns them.
        val medicationEntriesWeeks = weekAggregator.aggregateTasks(
            tasks = context.tasks,
            recentWeeksUpTo = 4
        )
        medicationEntriesWeeks.forEach { recentWeek ->

            val weekItems = mutableListOf<HistoryItem>()
            val weekTitle = HistoryDataUtils.titleForWeek(resources, recentWeek)
            var weekTotal = 0
            var weekTaken = 0

            recentWeek.days.forEach { day ->
                val dayTitle = HistoryDataUtils.titleForDay(resources, day, null)
                val dayDoses = mutableListOf<MedicationDoseMeasurement>()
                var dayTotal = 0
                var dayTaken = 0

                // For every day, all of the week's tasks are scanned again and filtered by
                // isForDay, so the work grows with days times tasks.
                recentWeek.tasks.forEach { entry ->
                    if (entry.isForDay(day) &&
                        entry.type.matches(TaskType.takeMultipleMeds)) {
                        val medicationResponses = entry.medicationDoseMeasurements
                        if (medicationResponses.isNotEmpty()) {
                            // Every response counts toward dayTotal, including ones whose
                            // measurement is None, but only Taken counts toward dayTaken. For
                            // example, three responses with two Taken and one None give a
                            // completion of 2 of 3.
                            dayTotal += medicationResponses.size

                            val taken = medicationResponses.filter {
                                it.measurement == MedicationDoseMeasurement.DoseMeasurement.Taken
                            }
                            dayTaken += taken.size
                            dayDoses.addAll(medicationResponses)
                        }
                    }
                }

                // A day with no responses produces no rows and adds nothing to the week totals, so
                // a week made only of such days emits no header either.
                if (dayTotal != 0) {
                    val summary = resources.strings.common.styledCompletion(
                        count = dayTaken,
                        total = dayTotal
                    )

                    val items = mutableListOf<HistoryItem>()
                    items += HistoryItem.DataRow(HistoryDataRowType.Generic(HistoryGenericDataRowViewModel(
                        StyledString(dayTitle, if (day == today) resources.theme.typography.data.rowTitleEmphasized else resources.theme.typography.data.rowTitle),
                        null,
                        null,
                        StyledString(summary, resources.theme.typography.data.rowData, resources.theme.typography.data.rowDataEmphasized),
                        null,
                        null
                    ))
                    )
                    // Doses with a None measurement get no row of their own, yet they still count
                    // in dayTotal above.
                    dayDoses.forEach { dose ->
                        if (dose.measurement is MedicationDoseMeasurement.DoseMeasurement.None) {
                            return@forEach
                        }
                        items += HistoryItem.DataRow(
                            HistoryDataRowType.MedicationDose(dose),
                            true
                        )
                    }


                    // Dividers are handled per day block (summary row plus dose rows), so only the
                    // block's last row keeps its divider.
                    HistoryDataUtils.hideDividerForAllButLast(items)
                    weekItems.addAll(items)

                    weekTotal += dayTotal
                    weekTaken += dayTaken
                }
            }

            if (weekItems.isNotEmpty()) {
                // The ratio is multiplied by 100 before formatting. For example, 3 taken of 4
                // gives 0.75, which is passed as 75.0. The zero fallback prevents division by
                // zero.
                val percent = if (weekTotal > 0) weekTaken.toDouble() / weekTotal.toDouble() else 0.0
                val weekSummary = resources.strings.common.styledPercentValue(percent * 100.0)
                // The header is inserted at index 0 after the days are built, so it comes before
                // them while using the finished week totals.
                weekItems.add(
                    0,
                    HistoryItem.DataHeader(
                        HistoryDataHeaderType.Generic(
                            viewModel = HistoryGenericDataHeaderViewModel(
                                title = weekTitle,
                                detail = StyledString(
                                    weekSummary,
                                    resources.theme.typography.data.header,
                                    resources.theme.typography.data.headerEmphasized
                                )
                            )
                    ))
                )
            }

            historyItems.addAll(weekItems)
        }

        return historyItems
    }
}
