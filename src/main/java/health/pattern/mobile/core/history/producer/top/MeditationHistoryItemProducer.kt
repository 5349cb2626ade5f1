/*
 * Builds the meditation summary card for the history screen, or returns nothing when the user has
 * no completed meditation sessions and their plan has no meditation activity. Completed meditation
 * tasks are filtered from the context and bucketed into one week by TasksByWeekAggregator. The
 * first bucket's session values are summed and counted. The sum is formatted as a brief
 * hours-and-minutes duration and the count as a session string, both in a two-column card that
 * drills down to HistoryBuilder.Meditation.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds

class MeditationHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        // A session must match both the meditate type and the completed status, so skipped or
        // pending meditation tasks never add to the totals.
        val completedSessions = context.tasks
            .filter {
                it.type.matches(TaskType.meditate) && it.status.matches(TaskStatus.completed)
            }

        if (completedSessions.isEmpty()) {
            // An empty session list alone does not hide the card: if the plan includes a
            // meditation activity, the code continues and shows a card with zero totals.
            if (context.plan?.activities.orEmpty()
                    .none { it.type.matches(ActivityType.meditate) }
            ) {
                return emptyList()
            }
        }

        // The list can be empty here when the plan includes meditation, so first() relies on the
        // aggregator returning at least one bucket for empty input; first() throws on an empty
        // result.
        val weeklySessions = weekAggregator.aggregateTasks(completedSessions, 1).first()
        var totalMinutes = 0L
        var totalSessions = 0

        // Only sessions that have a meditationSession measurement with a non-null userValue are
        // counted. For example, values 600 and 900 plus one session without a value give a sum of
        // 1500 and a count of 2.
        weeklySessions.tasks.forEach { session ->
            session.measurements
                .firstOrNull { it.type.matches(MeasurementType.meditationSession) }
                ?.userValue
                ?.let {
                    totalMinutes += it.toLong()
                    totalSessions += 1
                }
        }

        // The summed value goes through durationOfSeconds before the brief hours-and-minutes
        // formatter renders it.
        val minutesString =
            resources.formatters.duration.styledBriefHoursAndMinutes.format(durationOfSeconds(totalMinutes))

        // The left column shows the seven-day duration total and the right column shows the
        // seven-day session count, with the meditation icon.
        return listOf(
            HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.Meditation,
                viewModel = HistoryCardViewModel(
                    resources.strings.meditation.title,
                    null,
                    dataViewModel = TwoColumnDataCardContentViewModel(
                        null,
                        TwoColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                minutesString,
                                resources.theme.typography.card.primaryData,
                                resources.theme.typography.card.primaryDataEmphasized,
                            ),
                            detail = resources.strings.meditation.sevenDayTotal,
                        ),
                        TwoColumnDataCardContentViewModel.Data(
                            data = StyledString(
                                resources.strings.meditation.sessionCount(totalSessions),
                                resources.theme.typography.card.secondaryData,
                                resources.theme.typography.card.secondaryDataEmphasized,
                            ),
                            detail = resources.strings.common.sevenDayCount,
                        ),
                        resources.theme.images.icons.meditation,
                        null,
                        null,
                    )
                )
            )
        )
    }
}
