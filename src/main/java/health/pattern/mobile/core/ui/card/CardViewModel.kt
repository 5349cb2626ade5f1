/*
 * Describes one card for display: icon, title, optional subtitle, status icon with its color,
 * corner marker and content, plus optional appear, disappear and click actions of a caller-chosen
 * type. Defaults leave the card active and left-to-right.
 */
package health.pattern.mobile.core.ui.card

import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

import kotlin.Pair

data class CardViewModel<Action>(
    val icon: ImageResource?,
    val title: StringResource,
    val subtitle: StringResource?,
    val statusIcon: Pair<ImageResource, ColorResource>? = null,
    val cornerMarker: ImageResource? = null,
    val active: Boolean = true,
    val content: CardContentViewModel?,
    val appearAction: Action? = null,
    val disappearAction: Action? = null,
    val clickAction: Action?,
    val forceRightToLeftText: Boolean = false,
)
