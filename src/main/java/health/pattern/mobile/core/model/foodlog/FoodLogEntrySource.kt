/*
 * Parcelable sealed source of a log entry: either a named recipe with its servings count, or plain
 * food with no extra data.
 */
package health.pattern.mobile.core.model.foodlog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface FoodLogEntrySource : Parcelable {

    @Parcelize
    data class Recipe(val recipeUuid: String, val recipeName: String, val servings: Double) : FoodLogEntrySource

    @Parcelize
    data object Food : FoodLogEntrySource
}
