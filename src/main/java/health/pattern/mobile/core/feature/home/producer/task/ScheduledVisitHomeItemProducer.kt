/*
 * Adds the visit's time range to the card that the generic task producer builds for
 * scheduled-visit tasks. It calls super.produceItem and keeps the result only when it is a Card.
 * When params hold both a start and an end time, the card's subtitle is replaced with the range
 * and its duration. Otherwise the base card is returned unchanged.
 */
package health.pattern.mobile.core.feature.home.producer.task

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeItemViewModel
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.durationBetween

class ScheduledVisitHomeItemProducer(
    resources: HomeResources,
) : GenericTaskHomeItemProducer(
    resources = resources,
) {

    // region Public API

    override fun produceItem(context: HomeContext, task: Task): HomeItemViewModel? {
        if (!task.type.matches(TaskType.scheduledVisit)) {
            return null
        }
        // A null or non-Card result from the base producer yields no item.
        val content = super.produceItem(context, task) as? HomeItemViewModel.Card
            ?: return null
        val startTime = task.params?.startTime
        val endTime = task.params?.endTime
        // Shows "start - end (duration)" when both ends of the visit are known
        val detail = if (startTime != null && endTime != null) {
            StringResource.joining(
                formatTime(startTime, context),
                StringResource.forString(" - "),
                formatTime(endTime, context),
                StringResource.forString(" ("),
                resources.formatters.duration.briefHoursAndMinutes.format(
                    durationBetween(startTime, endTime),
                ),
                StringResource.forString(")"),
            )
        } else {
            null
        }
        // copy keeps every other card field. Any subtitle from the base card is replaced, not
        // appended to.
        return detail?.let { text ->
            content.copy(
                card = content.card.copy(
                    subtitle = text,
                ),
            )
        } ?: content
    }

    // endregion
}
