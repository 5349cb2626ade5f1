package health.pattern.mobile.core.history.item.placeholder

/**
 * View model for a placeholder history item whose content is built asynchronously
 */
public data class HistoryLoadingPlaceholderViewModel(
    val tag: String,
    val contentBuilder: suspend () -> HistoryLoadingPlaceholderContent
)
