/*
 * Holds the display data for a history card with three value columns, plus an optional image,
 * timestamp and banner.
 */
package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

data class ThreeColumnDataCardContentViewModel(
    val first: Data,
    val second: Data,
    val third: Data,
    val image: ImageResource?,
    val timestamp: StringResource? = null,
    val banner: HistoryCardBanner? = null
) {

    /**
     * Each column pairs a styled value with the text resource that describes it.
     */
    data class Data(
        val data: StyledString,
        val detail: StringResource
    )

}
