/*
 * Holds one measurement history row: its title, optional icon, styled value, an optional action
 * and an integer indentation level.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

data class HistoryMeasurementDataRowViewModel(
    val title: StringResource,
    val icon: ImageResource?,
    val value: StyledString,
    val indentationLevel: Int,
    val action: HistoryAction?,
)
