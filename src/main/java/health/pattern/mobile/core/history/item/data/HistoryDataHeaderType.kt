/*
 * Wraps each header view model in a closed set, so callers can match headers with an exhaustive
 * when.
 */
package health.pattern.mobile.core.history.item.data

sealed class HistoryDataHeaderType {
    data class Generic(val viewModel: HistoryGenericDataHeaderViewModel) : HistoryDataHeaderType()
    data class Journal(val viewModel: HistoryJournalDataHeaderViewModel) : HistoryDataHeaderType()
}
