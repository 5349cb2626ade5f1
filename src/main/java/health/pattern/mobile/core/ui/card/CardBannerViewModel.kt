/*
 * Holds a card banner's text and its text and background colors as resources.
 */
package health.pattern.mobile.core.ui.card

import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

data class CardBannerViewModel(
    val text: StringResource,
    val textColor: ColorResource,
    val backgroundColor: ColorResource,
)
