/*
 * Holds one journal history entry: its time, optional text, image link and prompt, an optional
 * action, and flags for truncating the text and hiding the time line.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

data class HistoryJournalDataRowViewModel(
    val time: StyledString,
    val entry: StringResource?,
    val imageHref: String?,
    val truncateText: Boolean,
    val hideTimeLine: Boolean,
    val action: HistoryAction?,
    val prompt: StringResource?,
)
