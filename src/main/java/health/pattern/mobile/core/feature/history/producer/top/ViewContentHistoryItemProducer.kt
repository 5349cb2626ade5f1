/*
 * Produces one adherence card per view-content activity. It keeps required, non-hidden
 * view-content tasks and groups them by matching their activity uuid against the plan's
 * view-content activities; unmatched tasks share one fallback group. Each group, taken in uuid
 * order, is split into two week buckets and averaged by TaskAdherenceCalculator. If neither week
 * has completions, the card shows the group's overall average with no arrow or secondary value.
 * Otherwise it shows the latest week with an arrow against the prior week, plus the prior week
 * itself.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.helper.TaskAdherenceCalculator
import health.pattern.mobile.core.feature.history.helper.TasksByWeekAggregator
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

class ViewContentHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {
    private val weekAggregator = TasksByWeekAggregator()
    private val adherenceCalculator = TaskAdherenceCalculator()

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val tasks = context.tasks.filter {
            // Only an explicit true for hideTaskFromHistory excludes a task, so tasks with null
            // params stay in.
            it.type.matches(TaskType.viewContent) && !it.optional && it.params?.hideTaskFromHistory != true
        }
        // Groups come only from tasks, so a plan activity with no matching tasks never gets a
        // card.
        if (tasks.isEmpty()) return emptyList()

        // "zzz" sorts after any uuid whose first character is below 'z', such as hex uuids, which
        // places the unmatched group last. This uuid is also handed to the ViewContent drill-down.
        val unknownActivityKey = ActivityKey(uuid = "zzz", description = Strings.History.ViewContent.title)
        // A null plan gives an empty key list, so every task falls into the fallback group.
        val activityKeys = context.plan?.activities
          ?.filter { it.type.matches(ActivityType.viewContent) }
          ?.map { ActivityKey(uuid = it.uuid, description = StringResource.forString(it.description)) }.orEmpty()

        // ActivityKey has no equals or hashCode, so keys match by identity. Grouping works only
        // because every key comes from the single activityKeys list or the single fallback
        // instance.
        val tasksByActivity = mutableMapOf<ActivityKey, MutableList<Task>>()
        tasks.forEach { task ->
            val key = activityKeys.find { it.uuid == task.activityUuid } ?: unknownActivityKey
            tasksByActivity.getOrPut(key) { mutableListOf() }.add(task)
        }

        val items = mutableListOf<HistoryItem>()
        // Sorting by uuid gives a stable card order; mutableMapOf would otherwise yield insertion
        // order, which follows task order.
        for (key in tasksByActivity.keys.sortedBy { it.uuid }) {
            val activityTasks = tasksByActivity.getValue(key)
            val weeks = weekAggregator.aggregateTasks(activityTasks, 2)
            val lastSevenDays = adherenceCalculator.calculateAverageAdherence(weeks[0].tasks)
            val previousSevenDays = adherenceCalculator.calculateAverageAdherence(weeks[1].tasks)

            val status: TwoColumnDataCardContentViewModel.Status?
            val primary: Double?
            val primaryLabel: StringResource
            val displayPreviousSevenDays: Boolean
            if (lastSevenDays.completedCount == 0 && previousSevenDays.completedCount == 0) {
                // The fallback averages every task in the group, not just the two week buckets.
                val monthlyAdherence = adherenceCalculator.calculateAverageAdherence(activityTasks)
                primary = monthlyAdherence.average
                primaryLabel = Strings.History.Common.thirtyDayAverage
                status = null
                displayPreviousSevenDays = false
            } else {
                primary = lastSevenDays.average
                primaryLabel = Strings.History.Common.sevenDayAverage
                // Higher adherence counts as better. Unlike the AFib card, the prior average is
                // passed through unchanged, including a null.
                status = TwoColumnDataCardContentViewModel.createStatusArrowForValue(
                    value = lastSevenDays.average,
                    recentValue = previousSevenDays.average,
                    higherValueIsBetter = true,
                    resources = resources,
                )
                displayPreviousSevenDays = true
            }

            // A null average is displayed as 0%.
            val primaryValue = Strings.Common.Value.styledPercent(primary ?: 0.0)
            val primaryData = TwoColumnDataCardContentViewModel.Data(
                value = StyledString(
                    primaryValue,
                    typography = resources.theme.typography.card.primaryData,
                    emphasizedTypography = resources.theme.typography.card.primaryDataEmphasized,
                ),
                label = primaryLabel
            )

            // Create the secondary data value if we have a value to show (unless showing monthly
            // average)
            val secondaryData =
              if (previousSevenDays.average != null && displayPreviousSevenDays) {
                  // The prior week appears whenever its average is non-null. This holds even when
                  // only the latest week had completions.
                  val secondaryValue = Strings.Common.Value.styledPercent(previousSevenDays.average)
                  TwoColumnDataCardContentViewModel.Data(
                      value = StyledString(
                          secondaryValue,
                          typography = resources.theme.typography.card.secondaryData,
                          emphasizedTypography = resources.theme.typography.card.secondaryDataEmphasized,
                      ),
                      label = Strings.History.Common.previousSevenDays
                  )
              }
              else {
                  null
              }

            // Create the data
            val data = TwoColumnDataCardContentViewModel(
                status = status,
                primaryData = primaryData,
                secondaryData = secondaryData,
                imageResource = resources.theme.images.icons.viewContent,
                footnote = null,
                tapAction = null,
            )

            // Each card is titled with the activity's description and drills into ViewContent
            // keyed by the group's uuid.
            items += HistoryItem.card(
                content = HistoryCardContentType.TwoColumnData,
                builder = HistoryBuilder.ViewContent(key.uuid),
                viewModel = HistoryCardViewModel(key.description, null, data = data),
            )
        }
        return items
    }

    /**
     * uuid is used both to sort the groups and to key the drill-down; description becomes the card
     * title.
     */
    private class ActivityKey(val uuid: String, val description: StringResource)
}
