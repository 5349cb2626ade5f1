/*
 * Builds a single chart card of task adherence for the thirty days up to a reference day. For each
 * day, tasks that count for adherence and belong to that day are tallied as completed, failed
 * (failed, expired or refused) or in progress. The tallies are turned into three fractions. Each
 * day becomes one stacked bar whose segments use the completed, failed and upcoming colors in that
 * order. Every day in the window yields a bar, even with no tasks, so a card is always returned.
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
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.time.DistantPast
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil

import org.threeten.bp.LocalDate

/**
 * referenceDay defaults to the date at construction time; passing a day fixes where the window
 * ends.
 */
class CompletedTasksChartHistoryItemProducer(
    private val referenceDay: LocalDate = Now.asLocalDate(),
    resources: HistoryResources
) : HistoryItemProducer(resources) {
    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val pastDaysCompletion = mutableListOf<List<Double>>()
        // Without a plan or its start date, the distant past is used, so no day in the window is
        // excluded.
        val firstDay = context.plan?.startDate ?: DistantPast.asLocalDate()
        val start = referenceDay.minusDays(30)

        for (day in start.allDaysUntil(referenceDay)) {
            var completedTasks = 0
            var failedTasks = 0
            var inProgressTasks = 0

            // Days before the plan start count nothing and fall through to the all-upcoming bar.
            if (day >= firstDay) {
                for (task in context.tasks) {
                    if (!task.isCountedForAdherence) continue
                    if (!task.isForDay(day)) continue

                    // Statuses that aren't known give null and are left out of every count,
                    // including the total.
                    when (task.status.knownOrNull) {
                        null -> continue
                        TaskStatus.completed -> completedTasks += 1
                        TaskStatus.failed -> failedTasks += 1
                        TaskStatus.expired -> failedTasks += 1
                        TaskStatus.refused -> failedTasks += 1
                        else -> inProgressTasks += 1
                    }
                }
            }

            val segments = mutableListOf<Double>()
            val totalTasks = completedTasks + failedTasks + inProgressTasks

            // The segments are fractions summing to 1, in the same order as the style colors. For
            // example, 2 completed, 1 failed and 1 in progress give 0.5, 0.25 and 0.25.
            if (totalTasks > 0) {
                segments.add(completedTasks / totalTasks.toDouble())
                segments.add(failedTasks / totalTasks.toDouble())
                // The third segment is the remainder, which equals the in-progress count.
                segments.add((totalTasks - completedTasks - failedTasks) / totalTasks.toDouble())
            } else {
                // A day with no counted tasks is drawn as a full bar in the upcoming color, so
                // every bar still reaches 1.
                segments.addAll(listOf(0.0, 0.0, 1.0))
            }

            pastDaysCompletion.add(segments)
        }

        val dataSets = listOf(
            HistoryChartDataSet.Bar(
                values = pastDaysCompletion.mapIndexed { i, segments ->
                    HistoryChartDataSet.Bar.DataPoint(i.toDouble(), segments, null)
                },
                baseStyle = HistoryChartDataSet.Bar.Style(
                    colors = listOf(
                        resources.theme.colors.taskCompleted,
                        resources.theme.colors.taskFailed,
                        resources.theme.colors.taskUpcoming,
                    )
                )
            )
        )

        // dataSets always holds one bar set, so count is the number of days in the window.
        val count = dataSets.firstOrNull()?.values?.size ?: 0

        // The x range runs from -0.5 to count - 0.5, so each bar, centered on its integer index,
        // gets a half-unit margin; with 31 bars, the axis spans -0.5 to 30.5.
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.Chart,
                null,
                viewModel = HistoryCardViewModel(
                    title = resources.strings.completedTasks.title,
                    subtitle = resources.strings.common.lastThirtyDays,
                    dataViewModel = ChartCardContentViewModel(
                        data = dataSets,
                        xAxisMin = -0.5,
                        xAxisMax = count - 0.5,
                        xAxisLabelCount = 0,
                        yAxisMin = 0.0,
                        yAxisMax = 1.0,
                        yAxisLabelCount = 0,
                        lastValueLabel = resources.formatters.date.dateRelativeUpToOneDay.format(referenceDay),
                    ),
                )
            )
        )
    }
}
