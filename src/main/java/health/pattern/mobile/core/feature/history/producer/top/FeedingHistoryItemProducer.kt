/*
 * Produces a single feeding summary card when the context holds at least one task whose type
 * matches the feeding-log type, and returns an empty list otherwise. The card shows no figures,
 * only a secondary-styled "tap to see" prompt beside the feeding icon, and it is tagged with the
 * Feedings builder id.
 */
package health.pattern.mobile.core.feature.history.producer.top

import health.pattern.mobile.core.feature.history.HistoryContext
import health.pattern.mobile.core.feature.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.history.item.HistoryItem
import health.pattern.mobile.core.feature.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.feature.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.feature.history.item.card.SingleColumnDataCardContentViewModel
import health.pattern.mobile.core.feature.history.producer.HistoryItemProducer
import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.resource.StyledString

internal class FeedingHistoryItemProducer(
  resources: HistoryResources
) : HistoryItemProducer(resources) {
  override fun produceItems(context: HistoryContext): List<HistoryItem> {
    // The filtered tasks are used only to decide whether the card appears; none of their contents
    // reach the card.
    val data = context.tasks.filter { it.type matches TaskType.logFeeding }
      .takeIf { it.isNotEmpty() } ?: return listOf()
    // The content is built the same way for every call, so only the presence check above varies
    // the result.
    val cardContent = SingleColumnDataCardContentViewModel(
      data = SingleColumnDataCardContentViewModel.Data(
        data = StyledString(
          resource = Strings.History.Common.tapToSee,
          style = resources.theme.typography.card.secondaryData
        ),
        label = StringResource.forString("")
      ),
      icon = resources.theme.images.icons.feeding
    )
    return listOf(
      HistoryItem.card(
        contentType = HistoryCardContentType.SingleColumnData,
        builderId = HistoryBuilder.Feedings,
        viewModel = HistoryCardViewModel(
          title = Strings.History.Feeding.title,
          content = cardContent
        )
      )
    )
  }
}
