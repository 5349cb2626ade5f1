package health.pattern.mobile.core.history.item.placeholder

import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.resource.StringResource

/**
 * Different types of [HistoryLoadingPlaceholderContent]
 */
public sealed class HistoryLoadingPlaceholderContent {
    /**
     * Loaded successfully
     */
    public data class Data(
        val tag: String,
        val items: List<HistoryItem>,
        val scrollToTop: Boolean = false
    ) : HistoryLoadingPlaceholderContent()

    /**
     * An error occurred
     */
    public data class Error(val customMessage: StringResource? = null, val retryable: Boolean) :
        HistoryLoadingPlaceholderContent()

    /**
     * There is no data
     */
    public data class Empty(val customMessage: StringResource?) : HistoryLoadingPlaceholderContent()
}
