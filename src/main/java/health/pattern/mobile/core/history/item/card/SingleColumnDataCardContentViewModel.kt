/*
 * Holds the display data for a history card with one styled value and its detail text, plus an
 * optional image, a plain-string timestamp and a banner.
 */
package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

data class SingleColumnDataCardContentViewModel(
    val data: Data,
    val image: ImageResource?,
    val timestamp: String? = null,
    val banner: HistoryCardBanner? = null
) {

    /**
     * Pairs the styled value with the text resource that describes it.
     */
    data class Data(
        val data: StyledString,
        val detail: StringResource
    )

}
