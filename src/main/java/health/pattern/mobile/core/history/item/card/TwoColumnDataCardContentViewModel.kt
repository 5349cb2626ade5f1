/*
 * Describes a history card with one or two styled value columns, an optional image, timestamp,
 * banner and status arrow. The companion builds the arrow from the theme in the given resources:
 * it picks the image from the order of two values and the colour from whether a lower value is
 * better.
 */
package health.pattern.mobile.core.history.item.card

import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.resource.ColorResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.StyledString

/**
 * Only the first column is required. Status defaults to null, so the card has no arrow unless one
 * is passed in.
 */
data class TwoColumnDataCardContentViewModel(
    val status: Status? = null,
    val first: Data,
    val second: Data?,
    val image: ImageResource?,
    val timestamp: StringResource? = null,
    val banner: HistoryCardBanner? = null
) {

    data class Data(
        val data: StyledString,
        val detail: StringResource
    )

    data class Status(
        val image: ImageResource,
        val color: ColorResource
    )

    companion object {

        /**
         * Creates status arrow for [value] compared to [compared] and whether a [lowerIsBetter] value.
         * If either value is null or [value] is equal to [compared], will return null.
         */
        fun <T : Comparable<T>> createStatusArrowForValue(
            value: T?,
            compared: T?,
            lowerIsBetter: Boolean,
            resources: HistoryResources
        ): Status? {
            return if (value == null || compared == null) {
                null
            } else {
                // Only the sign of the result is used, not its size.
                val compareTo = value.compareTo(compared)
                when {
                    // For example, value 5 against compared 3 gives a positive result and the up
                    // arrow, in the worse colour when lowerIsBetter is true and the better colour
                    // otherwise.
                    compareTo > 0 -> Status(
                        resources.theme.images.statusArrowUp,
                        if (lowerIsBetter) resources.theme.colors.statusArrowWorse
                        else resources.theme.colors.statusArrowBetter
                    )
                    // A smaller value gets the down arrow, with the colour choice swapped from the
                    // branch above.
                    compareTo < 0 -> Status(
                        resources.theme.images.statusArrowDown,
                        if (lowerIsBetter) resources.theme.colors.statusArrowBetter
                        else resources.theme.colors.statusArrowWorse
                    )
                    else -> null
                }
            }
        }
    }

}
