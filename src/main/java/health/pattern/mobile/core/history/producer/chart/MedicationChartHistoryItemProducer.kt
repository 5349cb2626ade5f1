/*
 * Builds one stacked-bar chart card of medication dose adherence over the last thirty days from
 * the tasks that match the multiple-medication task type. For each date it adds up dose
 * measurements across the tasks due that day into taken, failed and other counts. It turns those
 * counts into fractions of the day's total and maps each day's fractions to a bar at its index.
 * The three bar colors are listed in the same order as the fractions, so the two lists must stay
 * aligned. When no task matches, the producer returns no items.
 */
package health.pattern.mobile.core.history.producer.chart

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.ChartCardContentViewModel
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.chart.HistoryChartDataSet
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.medication.MedicationDoseMeasurement
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil

class MedicationChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val medicationTasks = context.tasks.filter { it.type.matches(TaskType.takeMultipleMeds) }
        if (medicationTasks.isEmpty()) {
            return emptyList()
        }

        val summarizedTaskValues = mutableListOf<List<Double>>()

        val today = Now.asLocalDate()
        val daysAgo = today.minusDays(30L)

        // Each date in the window adds exactly one entry to summarizedTaskValues, so a day's
        // position in that list becomes its bar's x value.
        for (date in daysAgo.allDaysUntil(today)) {
            var valueTaken = 0
            var valueFailed = 0
            var valueOther = 0
            for (task in medicationTasks) {
                val status = task.status.knownOrNull
                // Tasks not due on this date, or whose status is not a known value, are skipped
                // and add nothing to any count.
                if (!task.isForDay(date) || status == null) {
                    continue
                }

                val measurements = task.medicationDoseMeasurements
                if (measurements.isEmpty()) {
                    continue
                }

                // Every dose measurement that is not Taken counts as not taken, and the task
                // status below decides which segment those doses go to.
                val numTaken = measurements.count { it.measurement == MedicationDoseMeasurement.DoseMeasurement.Taken }
                val numNotTaken = measurements.size - numTaken
                valueTaken += numTaken
                when (status) {
                    // Taken doses are already counted above, so a completed task with 2 taken and
                    // 1 not taken adds only 2 to the day's total. If it is the only task that day,
                    // its taken fraction is 1.0.
                    TaskStatus.completed -> {
                        // Not-taken doses of completed tasks are not counted
                    }

                    TaskStatus.failed,
                    TaskStatus.expired,
                    TaskStatus.refused -> {
                        valueFailed += numNotTaken
                    }

                    else -> {
                        // Any other known status puts its not-taken doses into the third segment,
                        // which is drawn in the upcoming color.
                        valueOther += numNotTaken
                    }
                }
            }

            val summarizedValue = mutableListOf<Double>()
            // Example: 3 taken, 1 failed and 0 other give a sum of 4 and fractions 0.75, 0.25 and
            // 0.0. The fractions add to 1, so every bar with data reaches the top of the 0 to 1 y
            // axis.
            val sumValues = valueTaken + valueFailed + valueOther
            if (sumValues > 0) {
                summarizedValue.add(valueTaken.toDouble() / sumValues)
                summarizedValue.add(valueFailed.toDouble() / sumValues)
                // This expression equals valueOther divided by the sum.
                summarizedValue.add((sumValues - valueTaken - valueFailed).toDouble() / sumValues)
            } else {
                // A date with no counted doses becomes a full bar in the third color rather than
                // an empty bar.
                summarizedValue.addAll(listOf(0.0, 0.0, 1.0))
            }
            summarizedTaskValues.add(summarizedValue)
        }

        val bars = summarizedTaskValues.mapIndexed { index, values ->
            HistoryChartDataSet.Bar.DataPoint(x = index.toDouble(), yValues = values, label = null)
        }

        val barsStyle = HistoryChartDataSet.Bar.Style(
            colors = listOf(
                resources.theme.colors.taskCompleted,
                resources.theme.colors.taskFailed,
                resources.theme.colors.taskUpcoming
            )
        )

        val barDataSet = HistoryChartDataSet.Bar(values = bars, baseStyle = barsStyle)

        // The x range reaches half a unit past the first and last index, so bars centered on
        // whole-number positions are not cut off. The y range is fixed at 0 to 1 because the
        // values are fractions.
        val cardContent = ChartCardContentViewModel(
            data = listOf(barDataSet),
            xAxisMin = -0.5,
            xAxisMax = bars.size - 0.5,
            xAxisLabelCount = 0,
            yAxisMin = 0.0,
            yAxisMax = 1.0,
            yAxisLabelCount = 0,
            lastValueLabel = resources.formatters.date.dateRelativeUpToOneDay.format(today)
        )

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.Chart,
                null,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.medications.detailsTitle,
                    subtitle = resources.strings.common.lastThirtyDays,
                    dataViewModel = cardContent
                )
            )
        )
    }

}
