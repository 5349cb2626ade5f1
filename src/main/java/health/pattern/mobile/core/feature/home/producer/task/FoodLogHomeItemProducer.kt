/*
 * Turns a completed food-logging task into a home card whose title names the day part and meal
 * type and whose body lists the logged entries. Tasks of any other type, or not completed, get
 * null. The food log is built from the task, and entries past the cap are dropped and summed up in
 * one trailing row. The list then goes to the inherited taskCard, which adds the subtitle, status
 * indicator, click action and swipe dismissal.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.modelFactory
import health.pattern.mobile.core.model.foodlog.FoodLogEntrySource
import health.pattern.mobile.core.model.foodlog.FoodLogTimePeriod
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.model.ui.userFacingString
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.card.CardContentViewModel

class FoodLogHomeItemProducer(resources: HomeResources) : GenericTaskHomeItemProducer(resources) {

    /**
     * Overrides the base producer, so a food-log task never gets the generic prompt-text card.
     */
    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.logFood)) return null
        if (!task.status.matches(TaskStatus.completed)) return null

        val log = modelFactory.foodLog(task = task, allowIncomplete = false)
        // The task's own day part wins; otherwise it is derived from the time of day of the log's
        // date.
        val dayPart = task.dayPart?.knownOrNull ?: FoodLogTimePeriod.dayPartForTime(log.date.toLocalTime())
        // With a known log type the title is the day part text, a space, then the type text; an
        // unknown type leaves just the day part.
        val title = log.type.knownOrNull?.let { type ->
            val dayPartText = dayPart.userFacingString
            val foodTypeText = type.userFacingString
            StringResource.joining(dayPartText, StringResource.forString(" "), foodTypeText)
        } ?: dayPart.userFacingString

        // Left uninitialized so each branch assigns it exactly once and it can stay a val.
        val omittedCount: Int
        val visibleEntries =
            if (log.entries.size > MAX_FOOD_LOG_ENTRIES) {
                // With 8 entries and a cap of 5, omittedCount is 3 and dropLast keeps the first
                // five entries in order.
                omittedCount = log.entries.size - MAX_FOOD_LOG_ENTRIES
                log.entries.dropLast(omittedCount)
            } else {
                omittedCount = 0
                log.entries
            }

        val items = buildList {
            visibleEntries.forEach { entry ->
                val (name, description) = when (val source = entry.source) {
                    is FoodLogEntrySource.Food -> {
                        // Only the first serving is described; with no serving the name is empty
                        // and the quantity is formatted from 0.0.
                        val serving = entry.servings.firstOrNull()
                        val name = serving?.food?.name ?: ""
                        val quantity = resources.formatters.number.optionalSingleDigitDecimal.format(serving?.quantity ?: 0.0)
                        val description = StringResource.localizedJoining(
                            components = listOf(quantity, serving?.unit ?: "").map { StringResource.forString(it) },
                            separator = StringResource.forString(" ")
                        )
                        name to description
                    }
                    is FoodLogEntrySource.Recipe -> {
                        val name = source.recipeName
                        // The plural form is picked from the servings truncated to Int, so 1.5
                        // servings selects the form for 1, while the shown number comes from the
                        // decimal formatter.
                        val servingsDescription = Strings.Recipe.Servings.count(
                            quantity = source.servings.toInt(),
                            quantityString = StringResource.forString(resources.formatters.number.optionalSingleDigitDecimal.format(source.servings))
                        )
                        name to servingsDescription
                    }
                }
                // Each row reads: bullet, space, the name with its first character title-cased, "
                // - ", then the description.
                val fullDescription = StringResource.localizedJoining(
                    StringResource.forString("\u2022"),
                    StringResource.forString(" "),
                    StringResource.forString(name.replaceFirstChar { it.titlecase() }),
                    StringResource.forString(" - "),
                    description
                )
                add(
                    CardContentViewModel.ItemList.Item(
                        DeclarativeStyledString(
                            resource = fullDescription,
                            primaryStyle = resources.theme.typography.card.listItem
                        )
                    )
                )
            }
            // At most the capped rows plus this one count row reach the card.
            if (omittedCount > 0) {
                add(
                    CardContentViewModel.ItemList.Item(
                        DeclarativeStyledString(
                            resource = Strings.Common.Label.andMore(omittedCount),
                            primaryStyle = resources.theme.typography.card.listItem
                        )
                    )
                )
            }
        }

        val content = CardContentViewModel.ItemList(items)
        // Icon, subtitle and click action are left to taskCard's defaults.
        return taskCard(
            context = context,
            task = task,
            title = title,
            content = content
        )
    }

    companion object {
        /**
         * Most entries listed on one card before the rest are summed up in a count row.
         */
        const val MAX_FOOD_LOG_ENTRIES = 5
    }
}
