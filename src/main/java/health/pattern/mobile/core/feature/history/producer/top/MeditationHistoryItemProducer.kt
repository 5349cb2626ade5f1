/*
 * Builds the meditation history card from completed meditate tasks that are not marked hidden from
 * history. The first week from TasksByWeekAggregator is scanned for each task's meditation session
 * measurement, and its user values are summed and counted. The total is formatted as a brief
 * hours-and-minutes duration and the count as a session string. Both go into a two-column card, or
 * nothing is returned when no task qualifies.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.durationOfSeconds

class MeditationHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext) : List<HistoryItem> {
        // A null params counts as not hidden, because only an explicit true for
        // hideTaskFromHistory excludes a task.
        val tasks = context.tasks.filter { it.type.matches(TaskType.meditate) && it.status.matches(TaskStatus.completed) && it.params?.hideTaskFromHistory != true }
        if (tasks.isEmpty()) {
            return emptyList()
        }

        // Only the first entry returned for a count of 1 feeds the totals.
        val week = weekAggregator.aggregateTasks(tasks, 1)[0]

        var totalDuration = 0L
        var sessionCount = 0

        // Only the first meditationSession measurement of each task is used, so extra session
        // measurements on one task are ignored.
        for (task in week.tasks) {
            val measurement = task.measurements.firstOrNull { it.type.matches(MeasurementType.meditationSession) }
            if (measurement == null) {
                continue
            }
            val duration = measurement.userValue
            // Tasks with no session measurement or a null userValue add neither time nor a
            // session, so sessionCount can be lower than the number of tasks.
            if (duration == null) {
                continue
            }

            // Values are summed as seconds because the total goes through durationOfSeconds; e.g.
            // 600 and 900 give 1500 seconds, shown as 25 minutes.
            totalDuration += duration.toLong()
            sessionCount++
        }

        // Primary column, the duration total with the primary card typography.
        val duration = StyledString(
            resources.formatters.duration.styledBriefHoursAndMinutes.format(durationOfSeconds(totalDuration)),
            resources.theme.typography.card.primaryData,
            resources.theme.typography.card.primaryDataEmphasized,
        )
        val durationText = Strings.History.Meditation.sevenDayTotal

        // Secondary column, the number of sessions counted above.
        val sessionCountText = StyledString(
            Strings.History.Meditation.sessionCount(sessionCount),
            resources.theme.typography.card.secondaryData,
            resources.theme.typography.card.secondaryDataEmphasized,
        )
        val sessionCountText2 = Strings.History.Common.sevenDayCount

        // The duration goes left and the session count right, under the meditation icon.
        val twoColumnCard = TwoColumnDataCardContentViewModel(
            null,
            TwoColumnDataCardContentViewModel.Data(
                duration,
                durationText
            ), TwoColumnDataCardContentViewModel.Data(
                sessionCountText,
                sessionCountText2,
            ),
            resources.theme.images.icons.meditation,
            null,
            null)

        // Returned as a single TwoColumnData card tagged with the Meditation builder.
        val card = HistoryItem.card(
            type = HistoryCardContentType.TwoColumnData,
            builder = HistoryBuilder.Meditation,
            viewModel = HistoryCardViewModel(
                title = Strings.History.Meditation.title,
                null,
                content = twoColumnCard,
            )
        )

        return listOf(card)
    }
}
