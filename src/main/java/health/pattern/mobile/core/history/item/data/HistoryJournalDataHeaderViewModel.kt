/*
 * Holds the day, day-of-week and year text shown in a journal history header.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

data class HistoryJournalDataHeaderViewModel(
    val day: StyledString,
    val dayOfWeek: StringResource,
    val year: StringResource,
)
