/*
 * Builds one adherence card per view-content activity. First it keeps only required, non-hidden
 * view-content tasks. It then groups them under keys built from the plan's view-content
 * activities, with a shared fallback key for tasks that match none. Groups are ordered by key
 * uuid. For each group, current-week and prior-week adherence are compared, with a fallback to the
 * average over all of the group's tasks when neither week has completions. Each card drills down
 * to ViewContent with its group's uuid. An empty list is returned when no task qualifies.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.helper.TaskAdherenceCalculator
import health.pattern.mobile.core.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

class ViewContentHistoryItemProducer(
    resources: HistoryResources,
) : HistoryItemProducer(resources) {

    private val weekAggregator = TasksByWeekAggregator()
    private val adherenceCalculator = TaskAdherenceCalculator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val tasks = context.tasks.filter {
            // The != true check keeps tasks whose params or hide flag are null, so only an
            // explicit true hides a task.
            it.type.matches(TaskType.viewContent) && !it.optional && it.params?.hideTaskFromHistory != true
        }

        if (tasks.isEmpty()) {
            return emptyList()
        }

        // Group information content tasks by activity ID, mapping back to the activity description if available.
        val activities = context.plan?.activities ?: emptyList()
        // Each activity gets exactly one ActivityKey instance, created here. The grouping below
        // depends on reusing these instances.
        val activityKeys = activities.filter { it.type.matches(ActivityType.viewContent) }
            .map { ActivityKey(uuid = it.uuid, description = resources.strings.nonLocalized(it.description)) }

        // "zzz" sorts the fallback group after the known activities.
        val unknownActivityKey = ActivityKey(uuid = "zzz", description = resources.strings.viewContent.title)
        // ActivityKey does not override equals, so groupBy compares keys by identity. Tasks share
        // a group only when they resolve to the same instance. Two plan activities with the same
        // uuid would produce two separate groups, and unmatched tasks all land in the single
        // fallback instance.
        val tasksByActivity = tasks.groupBy { task ->
            activityKeys.firstOrNull { // Matches when the activity uuid contains the task's activity uuid.
                // The match uses substring containment, not equality. When several activities
                // match, the first one in plan order wins.
                it.uuid.contains(task.activityUuid)
            } ?: unknownActivityKey
        }

        val cards = mutableListOf<HistoryItem>()
        // Groups are sorted by uuid as plain strings, which decides card order. For example, keys
        // "b1", "a2" and "zzz" yield cards in the order a2, b1, zzz.
        tasksByActivity.keys.sortedBy { it.uuid }.forEach { contentKey ->
            val contentTasks = tasksByActivity.getValue(contentKey)

            val weeks = weekAggregator.aggregateTasks(
                tasks = contentTasks,
                recentWeeksUpTo = 2,
            )
            val currentWeekAdherence = adherenceCalculator.calculateAverageAdherence(weeks[0].tasks)
            val priorWeekAdherence = adherenceCalculator.calculateAverageAdherence(weeks[1].tasks)

            val summaryLabel: StringResource
            val status: TwoColumnDataCardContentViewModel.Status?
            val primaryAdherence: Double?
            var showsWeeklyComparison = false

            // A completion in either week selects the weekly view. When only the prior week has
            // completions, the current-week average may be null and is then displayed as 0.0.
            if (currentWeekAdherence.completedCount > 0 || priorWeekAdherence.completedCount > 0) {
                primaryAdherence = currentWeekAdherence.average
                summaryLabel = resources.strings.common.sevenDayAverage
                // The averages may be null here. Higher adherence is marked as the better
                // direction.
                status = TwoColumnDataCardContentViewModel.createStatusArrowForValue(
                    currentWeekAdherence.average,
                    priorWeekAdherence.average,
                    lowerIsBetter = false,
                    resources,
                )
                showsWeeklyComparison = true
            } else {
                // Fall back to 30-day average if there's no data for the past two weeks.
                primaryAdherence = adherenceCalculator.calculateAverageAdherence(contentTasks).average
                summaryLabel = resources.strings.common.thirtyDayAverage
                status = null
            }

            val primaryValueString = resources.strings.common.styledPercentValue(primaryAdherence ?: 0.0)
            val primaryData = TwoColumnDataCardContentViewModel.Data(
                data = StyledString(
                    primaryValueString,
                    resources.theme.typography.card.primaryData,
                    resources.theme.typography.card.primaryDataEmphasized,
                ),
                detail = summaryLabel,
            )

            // The second column appears only in the weekly view and only when the prior week has a
            // non-null average.
            val secondaryData = priorWeekAdherence.average?.takeIf { showsWeeklyComparison }?.let {
                val secondaryValueString = resources.strings.common.styledPercentValue(it)

                TwoColumnDataCardContentViewModel.Data(
                    data = StyledString(
                        secondaryValueString,
                        resources.theme.typography.card.secondaryData,
                        resources.theme.typography.card.secondaryDataEmphasized,
                    ),
                    detail = resources.strings.common.previousSevenDays,
                )
            }

            val cardContent = TwoColumnDataCardContentViewModel(
                status = status,
                first = primaryData,
                second = secondaryData,
                image = resources.theme.images.icons.viewContent,
                null,
                null,
            )
            val cardViewModel = HistoryCardViewModel(
                title = contentKey.description,
                null,
                dataViewModel = cardContent,
            )

            cards.add(HistoryItem.card(
                cardType = HistoryCardContentType.TwoColumnData,
                drillDown = HistoryBuilder.ViewContent(contentKey.uuid),
                viewModel = cardViewModel,
            ))
        }

        return cards
    }

    /**
     * A plain class rather than a data class, so keys compare by identity; see the grouping above.
     */
    private class ActivityKey(val uuid: String, val description: StringResource)
}
