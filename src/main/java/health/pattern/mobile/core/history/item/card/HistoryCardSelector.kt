/*
 * Wraps a card selector's view model as either a drop-down or a segmented variant, so callers can
 * branch exhaustively with when.
 */
package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.history.item.selector.HistoryDropDownSelectorViewModel
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel

sealed class HistoryCardSelector {

    data class DropDown(

        val viewModel: HistoryDropDownSelectorViewModel

    ) : HistoryCardSelector()

    data class Segmented(

        val viewModel: HistorySegmentedSelectorViewModel

    ) : HistoryCardSelector()


}
