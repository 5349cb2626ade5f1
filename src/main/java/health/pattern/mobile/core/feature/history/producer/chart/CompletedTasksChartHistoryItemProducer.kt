/*
 * Builds one stacked bar chart card showing, for each day of the thirty days before referenceDay,
 * the share of adherence-counted tasks that were completed, failed or still open. Each day becomes
 * a list of three fractions, and its index in the day range is its x position. Days before the
 * plan's start date, and days without counted tasks, become a fully "upcoming" bar. The three
 * fractions match the three theme colors in order.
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
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.DistantPast
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.allDaysUntil
import org.threeten.bp.LocalDate

/**
 * referenceDay defaults to the clock's current date when the producer is created, so a long-lived
 * instance keeps that day.
 */
class CompletedTasksChartHistoryItemProducer(
    private val referenceDay: LocalDate = Now.asLocalDate(),
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<List<Double>>()
        // With no plan, the distant-past date lets every day in the window count tasks.
        val startDate = context.plan?.startDate ?: DistantPast.asLocalDate()
        val firstDay = referenceDay.minusDays(30)
        val days = firstDay.allDaysUntil(referenceDay)
        days.forEach { day ->
            var completedCount = 0
            var failedCount = 0
            var openCount = 0
            // Days before the plan starts keep all counts at zero and fall into the empty-day case
            // below.
            if (day >= startDate) {
                context.tasks.forEach { task ->
                    val status = task.status.knownOrNull
                    // A task counts only if it is counted for adherence, belongs to this day and
                    // has a known status; unknown statuses are ignored entirely.
                    if (task.isCountedForAdherence && task.isForDay(day) && status != null) {
                        when (status) {
                            // Expired and refused tasks count as failed; any other known status
                            // apart from completed counts as open.
                            TaskStatus.failed, TaskStatus.expired, TaskStatus.refused -> failedCount += 1
                            TaskStatus.completed -> completedCount += 1
                            else -> openCount += 1
                        }
                    }
                }
            }
            // Shares of completed, failed and remaining tasks for the day
            val percentages = mutableListOf<Double>()
            // Example: 3 completed, 1 failed and 0 open give 0.75, 0.25 and 0.0, which always sum
            // to 1.
            val total = (completedCount + failedCount + openCount)
            if (total > 0) {
                percentages += completedCount.toDouble().div(total.toDouble())
                percentages += failedCount.toDouble().div(total.toDouble())
                percentages += (total - completedCount - failedCount).toDouble().div(total.toDouble())
            } else {
                // A day with no counted tasks is drawn as one full bar in the upcoming color.
                percentages.addAll(listOf(0.0, 0.0, 1.0))
            }
            items += percentages
        }

        val itemViewModel =
            items.mapIndexed { index, percentages -> HistoryChartDataSet.Bar.DataPoint(index, percentages, null) }

        val chartItemViewModel = ChartCardContentViewModel(
            dataSets = listOf(
                HistoryChartDataSet.Bar(
                    values = itemViewModel,
                    style = HistoryChartDataSet.Bar.Style(
                        color = listOf(
                            resources.theme.colors.taskCompleted,
                            resources.theme.colors.taskFailed,
                            resources.theme.colors.taskUpcoming
                        )
                    )
                )
            ),
            rangeX = -0.5,
            rangeXMinimumNumberOfValues = (itemViewModel.count() - 1) + 0.5,
            xAxisDecimalPlaces = 0,
            rangeYMinimum = 0.0,
            rangeYMaximum = 1.0,
            yAxisDecimalPlaces = 0,
            referenceDate = resources.formatters.date.dateRelativeUpToOneDay.format(referenceDay)
        )

        return listOf(
            HistoryItem.card(
                type = HistoryCardContentType.Chart,
                null,
                model = HistoryCardViewModel(
                    title = Strings.History.CompletedTasks.title,
                    subtitle = Strings.History.Common.lastThirtyDays,
                    content = chartItemViewModel,
                )
            )
        )
    }
}
