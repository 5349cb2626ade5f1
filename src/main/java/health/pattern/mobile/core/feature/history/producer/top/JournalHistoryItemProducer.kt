/*
 * Builds a journal adherence card from journal-entry tasks. Tasks are grouped by week through
 * TasksByWeekAggregator, and only the first aggregated week is read. For that week it counts the
 * days that have any journal task and the days on which all such tasks were completed. It also
 * tracks the latest finish time among completed tasks, and all of these feed one TwoColumnData
 * card.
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
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.DistantPast
import kotlin.comparisons.maxOf
import org.threeten.bp.Instant

class JournalHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    /**
     * The aggregator is created once per producer and reused on every produceItems call.
     */
    private val weekAggregator = TasksByWeekAggregator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val journalTasks = context.tasks.filter { it.type.matches(TaskType.recordJournalEntry) }

        // Without journal tasks no card is produced, rather than a card reading zero of zero.
        if (journalTasks.isEmpty()) {
            return emptyList()
        }

        // Aggregate data for the last week
        val days = weekAggregator.aggregateTasks(journalTasks, 1)
        // Only the first aggregated week is read. Its days and tasks drive all the counts below.
        val week = days[0]

        var daysElapsed = 0
        var daysCompleted = 0
        var latestUpdated: Instant? = null
        // A day counts as elapsed only if it has at least one journal task, and as completed only
        // if every task on it is completed. For example, days with 2/2, 1/2 and zero tasks give 2
        // elapsed and 1 completed.
        for (day in week.days) {
            var total = 0
            var completed = 0
            week.tasks.forEach { task ->
                if (task.isForDay(day)) {
                    total++
                    if (task.status.matches(TaskStatus.completed)) {
                        completed++
                        val updatedTime = task.finishTime
                        if (updatedTime != null) {
                            // DistantPast stands in for the missing latest value on the first
                            // comparison, so maxOf always receives two Instants.
                            latestUpdated = maxOf(updatedTime, latestUpdated ?: DistantPast.asInstant())
                        }
                    }
                }
            }
            if (total > 0) {
                daysElapsed++
                if (total == completed) {
                    daysCompleted++
                }
            }
        }
        // Shows completed days out of elapsed days, not out of seven.
        val value = StyledString(
            value = Strings.Common.Label.Completion.styledOutOfDaysCompleted(daysCompleted, daysElapsed),
            regularStyle = resources.theme.typography.card.primaryData,
            emphasizedStyle = resources.theme.typography.card.primaryDataEmphasized,
        )
        // If no completed task in the week has a finish time, the latest-entry column is omitted.
        val contentViewModel = TwoColumnDataCardContentViewModel(
            null,
            TwoColumnDataCardContentViewModel.Data(
                value = value,
                label = Strings.History.Common.sevenDayAdherence,
            ),
            latestUpdated?.let { time ->
                TwoColumnDataCardContentViewModel.Data(
                    value = StyledString(
                        resources.formatters.date.dateRelativeUpToOneDay.format(time),
                        resources.theme.typography.card.secondaryDataEmphasized,
                    ),
                    label = Strings.History.Journal.latestEntry,
                )
            },
            resources.theme.images.icons.journal,
            null,
            null,
        )
        // The content is built synchronously, so the card is returned with static content and no
        // later loading.
        return listOf(
            HistoryItem.card(
                HistoryCardContentType.TwoColumnData,
                HistoryBuilder.Journal,
                HistoryCardViewModel(
                    Strings.History.Journal.title,
                    null,
                    content = contentViewModel,
                ),
            )
        )
    }
}
