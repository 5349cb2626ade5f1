/*
 * Models the home header widget as a closed set of variants: a logo, an animated pet, or a meter
 * with counts per task outcome. Details is not a variant; it pairs a title and message with an
 * optional Meter.
 */
package health.pattern.mobile.core.feature.home.ui

import android.os.Parcelable
import health.pattern.mobile.core.resource.StringResource
import kotlinx.parcelize.Parcelize

sealed class HomeScreenWidgetState {
    data class Logo(val logoPath: String?) : HomeScreenWidgetState()
    data class Pet(val name: StringResource, val pet: PetType, val animation: Animation) :
        HomeScreenWidgetState() {
        enum class Animation {
            Happy,
            Celebrate,
            Hide,
            Sad
        }

        enum class PetType {
            Turtle,
            Cat,
            Dog,
            Dolphin
        }
    }

    /**
     * Meter is the only Parcelable variant, so it alone can be put in a Bundle or Intent.
     */
    @Parcelize
    data class Meter(
        val completed: Int,
        val warning: Int,
        val failed: Int,
        val upcoming: Int,
        val logoPath: String?
    ) : Parcelable, HomeScreenWidgetState()

    data class Details(
        val title: StringResource,
        val meter: Meter?,
        val message: StringResource
    )
}
