package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.history.HistoryAction

/**
 * Groups the card's layout type and its view model with a click action, which may be null.
 */
data class HistoryCard(

    /**
     * Type used for choosing what use case card data will use
     */
    val cardType: HistoryCardContentType,

    /**
     * Action that will be executed on the card click
     */
    val action: HistoryAction?,

    val viewModel: HistoryCardViewModel

)
