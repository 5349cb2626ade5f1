/*
 * Holds a header's title and styled detail text for a generic history data section.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

data class HistoryGenericDataHeaderViewModel(
    val title: StringResource,
    val detail: StyledString,
)
