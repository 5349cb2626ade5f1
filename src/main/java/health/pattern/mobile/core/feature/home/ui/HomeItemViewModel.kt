/*
 * Models each home-screen entry as one of two closed variants sharing an id: a wrapped card with
 * an optional dismiss action, or a notice.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.card.CardViewModel

sealed class HomeItemViewModel {
    abstract val id: String

    /**
     * dismissAction defaults to null, so a Card built without it carries no dismiss action.
     */
    data class Card(
        override val id: String,
        val card: CardViewModel<HomeAction>,
        val dismissAction: HomeAction? = null,
    ) : HomeItemViewModel()

    data class Notice(
        override val id: String,
        val backgroundColor: ColorResource,
        val icon: ImageResource?,
        val title: StringResource?,
        val body: StringResource,
        val clickAction: HomeAction?,
    ) : HomeItemViewModel()
}
