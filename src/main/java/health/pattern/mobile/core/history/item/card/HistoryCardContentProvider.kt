package health.pattern.mobile.core.history.item.card

/**
 * Content provider for History Card items
 */
sealed class HistoryCardContentProvider {

    /**
     * Provider of fixed content
     */
    data class Fixed(

        /**
         * Content of the card
         */
        val content: HistoryCardContent

    ) : HistoryCardContentProvider()

    /**
     * Provider of content built on demand
     */
    data class Dynamic(

        /**
         * Builds the content of the card
         */
        val contentBuilder: suspend () -> HistoryCardContent

    ) : HistoryCardContentProvider()

}
