package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.StringResource

/**
 * View model for a card banner
 */
data class HistoryCardBanner(

    val text: StringResource,

    val textColor: ColorResource,

    val backgroundColor: ColorResource

)
