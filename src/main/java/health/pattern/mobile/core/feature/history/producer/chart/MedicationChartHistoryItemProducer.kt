/*
 * Builds one bar chart card covering the last 30 days of medication tasks, or returns no items
 * when the context holds no takeMultipleMeds tasks. For each day, it counts dose measurements
 * across that day's tasks, splits them into taken, missed and upcoming, and turns these counts
 * into three fractions that make up one stacked bar. Bars sit at x positions 0, 1, 2 and so on,
 * and the chart content is built at once rather than loaded later.
 */
package health.pattern.mobile.core.feature.history.producer.chart

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil

/**
 * Provides chart information about taken medications, medications that were not taken, and
 * medications that have not been taken yet.
 */
class MedicationChartHistoryItemProducer(
    resources: HistoryResources
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val medicationTasks = context.tasks
            .filter { task -> task.type.matches(TaskType.takeMultipleMeds) }

        // Without medication tasks, no card is produced at all rather than an empty chart.
        if (medicationTasks.isEmpty()) {
            return emptyList()
        }

        val values = mutableListOf<List<Double>>()
        val now = Now.asLocalDate()
        // The window starts 30 days before today, and allDaysUntil supplies the days that become
        // the bars.
        val previousDay = now.minusDays(30)

        // Add a data point for each day
        previousDay.allDaysUntil(now).forEach { day ->
            var takenMedicationCountPerDay = 0
            var missedMedicationCountPerDay = 0
            var upcomingMedicationCountPerDay = 0

            for (task in medicationTasks) {
                // Tasks whose status is not a known value give null here and are skipped below.
                val status = task.status.knownOrNull

                // A task counts only when it is for this day, has a known status and has at least
                // one dose measurement.
                if (!task.isForDay(day) || status == null || task.medicationDoseMeasurements
                        .isEmpty()) {
                    continue
                }

                // Taken doses are counted whatever the task status; only the remaining doses are
                // classified by status.
                val takenDoseCount = task.medicationDoseMeasurements
                    .count { it.measurement == MedicationDoseMeasurement.DoseMeasurement.Taken }
                val nonTakenDoseCount = task.medicationDoseMeasurements.size - takenDoseCount
                takenMedicationCountPerDay += takenDoseCount

                // Non-taken doses of a completed task are counted nowhere, so they drop out of the
                // total; for example, a completed task with 3 doses, 2 of them taken, adds 2 taken
                // and a total of 2. Failed, expired and refused count as missed, and any other
                // known status counts as upcoming.
                when (status) {
                    TaskStatus.completed -> Unit
                    TaskStatus.failed,
                    TaskStatus.expired,
                    TaskStatus.refused -> missedMedicationCountPerDay += nonTakenDoseCount
                    else -> upcomingMedicationCountPerDay += nonTakenDoseCount
                }
            }

            val summary = mutableListOf<Double>()
            val totalMedicationCountPerDay = takenMedicationCountPerDay +
                    missedMedicationCountPerDay +
                    upcomingMedicationCountPerDay

            // The three fractions sum to 1, and the third equals the upcoming share; for example,
            // 2 taken, 1 missed and 1 upcoming give 0.5, 0.25 and 0.25.
            if (totalMedicationCountPerDay > 0) {
                summary.add(takenMedicationCountPerDay / totalMedicationCountPerDay.toDouble())
                summary.add(missedMedicationCountPerDay / totalMedicationCountPerDay.toDouble())
                summary.add(
                    (totalMedicationCountPerDay - takenMedicationCountPerDay -
                            missedMedicationCountPerDay) / totalMedicationCountPerDay.toDouble()
                )
            } else {
                // A day with no countable doses is drawn as a full bar in the upcoming color.
                summary.addAll(listOf(0.0, 0.0, 1.0))
            }

            values.add(summary)
        }

        // Each bar's x value is its day's index in the window, with the oldest day at 0.
        val dataPoints = values
            .withIndex()
            .map { (index, entry) ->
                HistoryChartDataSet.Bar.DataPoint(index.toDouble(), entry, null)
            }
        val elapsedInfo =
            resources.formatters.date.dateRelativeUpToOneDay.format(now)
        // The color order matches the fraction order (taken, missed, upcoming). The x range of
        // -0.5 to size - 0.5 centers each bar in its own slot, and the y range of 0 to 1 fits the
        // fractions, with axis labels hidden.
        return listOf(
            HistoryItem.card(
                contentType = HistoryCardContentType.Chart,
                viewModel = HistoryCardViewModel(
                    title = Strings.History.Medications.detailsTitle,
                    subtitle = Strings.History.Common.lastThirtyDays,
                    contentProvider = ChartCardContentViewModel(
                        dataSets = listOf(
                            HistoryChartDataSet.Bar(
                                dataPoints = dataPoints,
                                style = HistoryChartDataSet.Bar.Style(
                                    colors = listOf(
                                        resources.theme.colors.taskCompleted,
                                        resources.theme.colors.taskFailed,
                                        resources.theme.colors.taskUpcoming
                                    )
                                )
                            )
                        ),
                        timeValueRangeStart = -0.5,
                        timeValueRangeEnd = dataPoints.size - 0.5,
                        xAxisLabelCount = 0,
                        chartValueRangeStart = 0.0,
                        chartValueRangeEnd = 1.0,
                        yAxisLabelCount = 0,
                        elapsedInfo = elapsedInfo
                    )
                )
            )
        )
    }
}
