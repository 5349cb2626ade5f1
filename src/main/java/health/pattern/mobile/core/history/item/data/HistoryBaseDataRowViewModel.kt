/*
 * Describes one data row in the history list: a background tone, a title and detail text, and an
 * optional info line, badge and action that concrete row models supply.
 */
package health.pattern.mobile.core.history.item.data

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

interface HistoryBaseDataRowViewModel {
    val background: Background

    val title: StyledString
    /**
     * Info, badge and action may be null; title, detail and background must always be given.
     */
    val info: Info?
    val badge: Badge?
    val detail: StyledString
    val action: HistoryAction?

    data class Info(
        val icon: ImageResource,
        val text: StyledString,
    )

    data class Badge(
        val text: StringResource,
        val textColor: ColorResource,
        val backgroundColor: ColorResource,
    )

    enum class Background {
        Primary,
        Secondary
    }
}
