/*
 * Holds the display data for a history card with link text and a subtitle, plus an optional image,
 * banner and link action.
 */
package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

data class LinkCardContentViewModel(
    val linkText: StringResource,
    val subtitle: StringResource,
    val image: ImageResource?,
    val banner: HistoryCardBanner?,
    val linkAction: HistoryAction?
)
