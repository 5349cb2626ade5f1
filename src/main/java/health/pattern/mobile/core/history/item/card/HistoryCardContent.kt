/*
 * Models the states of a history card's content: loaded data, empty, or an error.
 */
package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.resource.StringResource

sealed class HistoryCardContent {

    data class Data(

        val data: Any,

        val selectors: List<HistoryCardSelector> = listOf()

    ) : HistoryCardContent()

    data class Empty(

        val customMessage: StringResource?

    ) : HistoryCardContent()

    /**
     * Only retryable must be passed; customMessage defaults to null.
     */
    data class Error(

        val customMessage: StringResource? = null,

        val retryable: Boolean

    ) : HistoryCardContent()

}
