/*
 * Describes the possible bodies of a card as a closed set of immutable variants, so code that
 * renders them can branch over every case with an exhaustive `when`. Each variant holds only
 * display data as resources, styled strings or URLs, along with an optional banner.
 */
package health.pattern.mobile.core.ui.card

import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.DeclarativeStyledString
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource

sealed class CardContentViewModel {

    /**
     * Defaults to null here, and every variant overrides it through its own constructor parameter,
     * so a banner is given per instance.
     */
    open val banner: CardBannerViewModel? = null

    data class RichText(
        val text: DeclarativeStyledString,
        val limitedHeight: Boolean = false,
        val forceRightToLeftText: Boolean = false,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel()

    /**
     * The action type is left to the caller. Only linkText is required, and both the surrounding
     * text and the subtitle may be absent.
     */
    data class Link<Action>(
        val text: StringResource? = null,
        val linkText: StringResource,
        val linkAction: Action? = null,
        val subtitle: StringResource? = null,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel()

    data class YoutubeVideo(
        val text: StringResource?,
        val thumbnailUrl: String,
        val forceRightToLeftText: Boolean = false,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel()

    data class Text(
        val text: StringResource,
        val limitedHeight: Boolean = false,
        val forceRightToLeftText: Boolean = false,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel()

    /**
     * The progress value is stored exactly as given, and nothing here clamps it or checks its
     * range. Either data block can be omitted on its own.
     */
    data class ProgressBar(
        val text: StringResource?,
        val firstData: Data? = null,
        val secondData: Data? = null,
        val progress: Double,
        val progressText: StringResource?,
        val forceRightToLeftText: Boolean = false,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel() {
        /**
         * This nested Data has the same shape as the Data types in the column variants, but each
         * is a separate type, so values cannot be passed between variants.
         */
        data class Data(
            val data: DeclarativeStyledString,
            val detail: StringResource?
        )
    }

    /**
     * The second column is optional, and the trend, when present, always pairs an image with a
     * color.
     */
    data class TwoColumnData(
        val first: Data,
        val second: Data?,
        val trend: Trend? = null,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel() {
        data class Data(
            val data: DeclarativeStyledString,
            val detail: StringResource?
        )

        data class Trend(
            val image: ImageResource,
            val color: ColorResource
        )
    }

    /**
     * Unlike TwoColumnData, this variant requires all three columns.
     */
    data class ThreeColumnData(
        val first: Data,
        val second: Data,
        val third: Data,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel() {
        data class Data(
            val data: DeclarativeStyledString,
            val detail: StringResource?
        )
    }

    data class SingleColumnData(
        val data: DeclarativeStyledString,
        val detail: StringResource?,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel()

    data class ItemList(
        val items: List<Item>,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel() {
        /**
         * The image and its tint are independent nullable fields, so a tint may be set without an
         * image. The items list may also be empty, since no check is made.
         */
        data class Item(
            val text: DeclarativeStyledString,
            val image: ImageResource? = null,
            val imageTint: ColorResource? = null
        )
    }

    data class Image(
        val href: String,
        override val banner: CardBannerViewModel? = null
    ) : CardContentViewModel()

}
