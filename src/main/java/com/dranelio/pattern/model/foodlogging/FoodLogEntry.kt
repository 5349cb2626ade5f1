/*
 * Models one food-log entry: where it came from, either a single food or a recipe with its serving
 * count, and the servings eaten. Nutrients from all servings are pooled and consolidated,
 * optionally filtered, and servings can be rebuilt against a new nutrient list. writeToParcel and
 * the Creator handle id, source, serving count, then each serving, in that same order.
 */
package com.dranelio.pattern.model.foodlogging

import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import kotlinx.parcelize.parcelableCreator

data class FoodLogEntry(
    val id: String,
    val source: Source,
    val servings: List<FoodServing>
) : android.os.Parcelable {
  /**
   * Flattens the nutrients of every serving into one list and hands it, with shouldInclude, to
   * consolidated; the default predicate keeps every nutrient.
   */
  fun consolidateNutrients(shouldInclude: (FoodNutrient) -> Boolean = { true }): List<FoodNutrient> {
    val nutrients = servings.flatMap { it.nutrients }
    return nutrients.consolidated(shouldInclude)
  }

  /**
   * Keeps only nutrients whose usdaTag maps to a RelevantNutrient.
   */
  fun consolidateRelevantNutrients(): List<FoodNutrient> =
      consolidateNutrients { RelevantNutrient.fromUsdaTag(it.usdaTag) != null }

  /**
   * Builds a new entry with the same id and source; each serving applies the given list itself.
   */
  fun applyingNutrients(foodNutrientsList: List<FoodNutrients>): FoodLogEntry =
      FoodLogEntry(
          id = id,
          source = source,
          servings = servings.map { it.applyingNutrients(foodNutrientsList) })

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeParcelable(source, flags)
    parcel.writeInt(servings.size)
    // Servings are written without class names, so the Creator must read the count first and then
    // use FoodServing's own creator for each one.
    servings.forEach { it.writeToParcel(parcel, flags) }
  }

  sealed class Source : android.os.Parcelable {
    object Food : Source() {
      @JvmField
      val CREATOR: android.os.Parcelable.Creator<Food> = Creator()

      override fun describeContents(): Int = 0

      override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // Writes a placeholder int so the object has a payload; its Creator reads and discards it,
        // keeping both sides in step.
        parcel.writeInt(1)
      }

      class Creator : android.os.Parcelable.Creator<Food> {
        override fun createFromParcel(parcel: android.os.Parcel): Food {
          parcel.readInt()
          return Food
        }

        override fun newArray(size: Int) = arrayOfNulls<Food>(size)
      }
    }

    data class Recipe(
        val recipeUuid: String,
        val recipeName: String,
        val servings: Double
    ) : Source() {
      override fun describeContents(): Int = 0

      override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(recipeUuid)
        parcel.writeString(recipeName)
        parcel.writeDouble(servings)
      }

      class Creator : android.os.Parcelable.Creator<Recipe> {
        override fun createFromParcel(parcel: android.os.Parcel) = Recipe(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble())

        override fun newArray(size: Int) = arrayOfNulls<Recipe>(size)
      }

      companion object {
        @JvmField
        val CREATOR: android.os.Parcelable.Creator<Recipe> = Creator()
      }
    }
  }

  class Creator : android.os.Parcelable.Creator<FoodLogEntry> {
    override fun createFromParcel(parcel: android.os.Parcel): FoodLogEntry {
      val id = parcel.readString()!!
      val source = parcel.readParcelable<Source>(FoodLogEntry::class.java.classLoader)!!
      val servingsSize = parcel.readInt()
      val servings = ArrayList<FoodServing>(servingsSize)
      repeat(servingsSize) {
        servings += parcelableCreator<FoodServing>().createFromParcel(parcel)
      }
      return FoodLogEntry(id, source, servings)
    }

    override fun newArray(size: Int) = arrayOfNulls<FoodLogEntry>(size)
  }

  companion object {
    @JvmField
    val CREATOR: android.os.Parcelable.Creator<FoodLogEntry> = Creator()
  }
}
