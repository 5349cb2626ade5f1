/*
 * Builds a single chart card of daily average systolic and diastolic blood pressure over the last
 * thirty days. Check-BP tasks become readings, which are grouped by the calendar day of their
 * start time. Each day in the window that has readings is then averaged into one point per line.
 * The x value is the day's position in the window, so days without readings leave gaps instead of
 * shifting later points. If no stage yields data, an empty list is returned and no card is shown.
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
import health.pattern.mobile.core.model.measurement.data.BloodPressure
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import health.pattern.mobile.core.time.toLocalDate

import org.threeten.bp.LocalDate

class BloodPressureChartHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val checkBPTasks = context.tasks.filter { it.type.matches(TaskType.checkBP) }

        if (checkBPTasks.isEmpty()) return emptyList()

        val points = mutableMapOf<LocalDate, MutableList<BloodPressure>>()

        for (task in checkBPTasks) {
            // A task whose measurements don't form a blood pressure reading gives null and adds
            // nothing.
            val bp = BloodPressure.fromMeasurements(task.measurements)

            if (bp != null) {
                val day = bp.startTime.toLocalDate()

                // A list is created only when a reading is added to it, so every list in the map
                // is non-empty, which keeps the averages below from dividing by zero.
                points.getOrPut(day) { mutableListOf() }.add(bp)
            }
        }

        if (points.isEmpty()) {
            return emptyList()
        }

        // The window starts thirty days before today; readings outside it stay in the map but are
        // never looked up.
        val today = Now.asLocalDate()
        val start = today.minusDays(30)
        val pointSystolic = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
        val pointDiastolic = mutableListOf<HistoryChartDataSet.Line.DataPoint>()
        // min starts at the largest double and max at zero, so the first averaged day replaces
        // both.
        var min = Double.MAX_VALUE
        var max = 0.0

        for ((i, day) in start.allDaysUntil(today).withIndex()) {
            val daysBPs = points[day] ?: continue
            val totalSystolic = daysBPs.fold(0.0) { acc, bp -> acc + bp.systolic }
            val totalDiastolic = daysBPs.fold(0.0) { acc, bp -> acc + bp.diastolic }
            val averageSystolic = totalSystolic / daysBPs.size
            val averageDiastolic = totalDiastolic / daysBPs.size

            pointSystolic.add(HistoryChartDataSet.Line.DataPoint(i.toDouble(), averageSystolic, null))
            pointDiastolic.add(HistoryChartDataSet.Line.DataPoint(i.toDouble(), averageDiastolic, null))
            
            // Example: days averaging 120/80 and 140/90 leave min at 80 and max at 140, so the y
            // axis later runs from 64 to 168.
            min = min.coerceAtMost(minOf(averageSystolic, averageDiastolic))
            max = max.coerceAtLeast(maxOf(averageSystolic, averageDiastolic))
        }

        // All readings may fall outside the window, leaving the map non-empty but with no points,
        // so this check is still needed.
        if (pointSystolic.isEmpty()) return emptyList()

        val dataSets = listOf(
            HistoryChartDataSet.Line(
                values = pointSystolic,
                baseStyle = HistoryChartDataSet.Line.Style(
                    color = resources.theme.colors.chart.dataSet1,
                    lineStyle = HistoryChartDataSet.Line.Style.LineStyle.Dashed(),
                )
            ),
            HistoryChartDataSet.Line(
                values = pointDiastolic,
                baseStyle = HistoryChartDataSet.Line.Style(
                    color = resources.theme.colors.chart.dataSet2,
                    lineStyle = HistoryChartDataSet.Line.Style.LineStyle.Dashed(),
                )
            ),
        )

        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.Chart,
                null,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.bloodPressure.title,
                    subtitle = resources.strings.common.lastThirtyDays,
                    dataViewModel = ChartCardContentViewModel(
                        data = dataSets,
                        xAxisMin = 0.0,
                        xAxisMax = 30.0,
                        xAxisLabelCount = 0,
                        yAxisMin = min * 0.8,
                        yAxisMax = max * 1.2,
                        lastValueLabel = resources.formatters.date.dateRelativeUpToOneDay.format(today)
                    ),
                )
            )
        )
    }
}
