/*
 * Defines the closed set of item kinds that history content is assembled from, each wrapping the
 * model or view model that one item needs. A companion helper builds card items and turns an
 * optional drill-down builder into the card's action.
 */
package health.pattern.mobile.core.history.item

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.card.HistoryCard
import health.pattern.mobile.core.history.item.card.HistoryCardContentType
import health.pattern.mobile.core.history.item.card.HistoryCardViewModel
import health.pattern.mobile.core.history.item.data.HistoryDataHeaderType
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.item.placeholder.HistoryLoadingPlaceholderViewModel
import health.pattern.mobile.core.history.item.selector.HistoryDropDownSelectorViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import health.pattern.mobile.core.resource.StringResource

/**
 * Because the class is sealed, adding a subclass makes every exhaustive when expression over
 * HistoryItem fail to compile until it handles the new case.
 */
sealed class HistoryItem {
    data class Card(val data: HistoryCard) : HistoryItem()
    data class DataHeader(val type: HistoryDataHeaderType) : HistoryItem()
    data class DataRow(val type: HistoryDataRowType, val hideDivider: Boolean = false) : HistoryItem()
    data class LoadingPlaceholder(val viewModel: HistoryLoadingPlaceholderViewModel) : HistoryItem()
    data class InfoText(val text: StringResource) : HistoryItem()
    data class SegmentedSelector(val viewModel: HistorySegmentedSelectorViewModel) : HistoryItem()
    data class DropDownSelector(val viewModel: HistoryDropDownSelectorViewModel) : HistoryItem()

    companion object {
        /**
         * Helper for creating a card model.
         */
        fun card(
            cardType: HistoryCardContentType,
            drillDown: HistoryBuilder?,
            viewModel: HistoryCardViewModel
        ): Card {
            // A null drillDown yields a card whose action is null. Otherwise the builder is
            // wrapped in HistoryAction.DrillDown, so a card has an action only when a builder is
            // passed.
            return Card(
                data = HistoryCard(
                    cardType = cardType,
                    action = if (drillDown != null) HistoryAction.DrillDown(drillDown) else null,
                    viewModel = viewModel
                )
            )
        }
    }
}
