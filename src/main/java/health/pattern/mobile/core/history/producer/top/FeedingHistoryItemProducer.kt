/*
 * Produces a single feeding card whenever the context holds at least one logFeeding task. The card
 * carries no figures computed from those tasks. It shows a fixed tap-to-see prompt in secondary
 * data style, with the feeding icon and the feedings drill-down.
 */
package health.pattern.mobile.core.history.producer.top

import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StyledString

class FeedingHistoryItemProducer(
  resources: HistoryResources,
) : HistoryItemProducer(resources) {

  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    // Filter all tasks of type logFeeding
    val feedingTasks = context.tasks.filter { it.type.matches(TaskType.logFeeding) }

    // If none found, return empty list
    if (feedingTasks.isEmpty()) return emptyList()

    // Build simple SingleColumnDataContent
    val card = HistoryItem.card(
      cardType = HistoryCardContentType.SingleColumnData,
      drillDown = HistoryBuilder.Feedings,
      viewModel = HistoryCardViewModel(
        resources.strings.feeding.title,
        null,
        dataViewModel = SingleColumnDataCardContentViewModel(
          data = SingleColumnDataCardContentViewModel.Data(
            data = StyledString(
              string = resources.strings.common.tapToSee,
              baseStyle = resources.theme.typography.card.secondaryData
            ),
            detail = resources.strings.nonLocalized("")
          ),
          image = resources.theme.images.icons.feeding,
          timestamp = null,
          banner = null
        )
      )
    )

    // The number and content of the feeding tasks don't change the card: one task or many produce
    // the same single item.
    return listOf(card)
  }
}
