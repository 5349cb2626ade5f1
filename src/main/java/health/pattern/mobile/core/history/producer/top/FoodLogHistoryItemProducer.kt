/*
 * Produces the food-related history cards: a two-column food log card that counts completed
 * food-log tasks, followed by a single-column nutritional information card. Each helper returns an
 * empty list when it has nothing to show, so the result holds zero, one or two items, always in
 * that order. The food log card compares tasks for today's local date with all filtered tasks in
 * the context. The nutrition card depends only on the plan, not on tasks, and appears when some
 * food-log activity lists chartable nutrients.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString
import health.pattern.mobile.core.time.Now

class FoodLogHistoryItemProducer(resources: HistoryResources) : HistoryItemProducer(resources) {

    override fun produceItems(context: HistoryContext): List<HistoryItem> {
        val items = mutableListOf<HistoryItem>()
        items.addAll(produceFoodLogItems(context))
        items.addAll(produceNutritionalInfoItems(context))
        return items
    }

    private fun produceFoodLogItems(context: HistoryContext) : List<HistoryItem> {
        // Only completed logFood tasks are counted; tasks with any other status never reach the
        // counts.
        val tasks = context.tasks.filter { it.type.matches(TaskType.logFood) && it.status.matches(TaskStatus.completed) }
        if (tasks.isEmpty()) {
            return emptyList()
        }

        val today = Now.asLocalDate()
        var countToday = 0
        var countOverall = 0
        // Every filtered task adds to countOverall, and only tasks for today also add to
        // countToday, so countOverall is never below countToday. For example, five completed logs
        // with two of them today give 2 and 5.
        tasks.forEach { task ->
            if (task.isForDay(today)) {
                countToday++
            }
            countOverall++
        }

        // The counts are passed to the integer number formatter as doubles and wrapped as
        // non-localized strings. The detail shows today's date in relative form.
        val todayData = TwoColumnDataCardContentViewModel.Data(
            data = StyledString(string = resources.strings.nonLocalized(resources.formatters.number.integer.format(countToday.toDouble())), baseStyle = resources.theme.typography.card.primaryDataEmphasized),
            detail =  resources.formatters.date.dateRelativeUpToOneDay.format(today)
        )
        val rollingData = TwoColumnDataCardContentViewModel.Data(
            data = StyledString(string = resources.strings.nonLocalized(resources.formatters.number.integer.format(countOverall.toDouble())), baseStyle = resources.theme.typography.card.secondaryDataEmphasized),
            detail = resources.strings.common.thirtyDayCount
        )

        val cardViewModel = TwoColumnDataCardContentViewModel(
            status = null,
            first = todayData,
            second = rollingData,
            image = resources.theme.images.icons.foodLog,
            timestamp = null,
            banner = null
        )

        return listOf(HistoryItem.card(
            cardType = HistoryCardContentType.TwoColumnData,
            drillDown = HistoryBuilder.FoodLog,
            viewModel = HistoryCardViewModel(title = resources.strings.foodLog.title, subtitle = null, dataViewModel = cardViewModel)
        ))
    }

    private fun produceNutritionalInfoItems(context: HistoryContext) : List<HistoryItem> {
        val plan = context.plan ?: return emptyList()

        // Nutrient lists come only from logFood activities, and an activity with null params
        // contributes nothing. The list is used only to decide whether the card is shown.
        val nutrients = plan.activities.flatMap { activity ->
            if (activity.type.matches(ActivityType.logFood)) {
                activity.params?.chartableNutrients ?: emptyList()
            } else {
                emptyList()
            }
        }

        if (nutrients.isEmpty()) {
            return emptyList()
        }

        // The content is a fixed tap prompt with an empty detail, so it does not change with the
        // nutrients found.
        val cardViewModel = SingleColumnDataCardContentViewModel(
            data = SingleColumnDataCardContentViewModel.Data(
                data = StyledString(string = resources.strings.common.tapToSee, baseStyle = resources.theme.typography.card.secondaryData),
                detail = resources.strings.nonLocalized("")
            ),
            image = resources.theme.images.icons.nutritionalInformation,
            timestamp = null,
            banner = null
        )

        return listOf(HistoryItem.card(
            cardType = HistoryCardContentType.SingleColumnData,
            drillDown = HistoryBuilder.NutritionalInformation,
            viewModel = HistoryCardViewModel(title = resources.strings.nutritionalInformation.title, subtitle = null, dataViewModel = cardViewModel)
        ))
    }

}
