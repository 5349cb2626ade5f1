/*
 * Maps each RelevantNutrient value to the string resource ID for its user-facing name. The star
 * import allows bare value names in the branches, and the else-free when compiles only while every
 * value is covered.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.model.foodlog.RelevantNutrient.*

val RelevantNutrient.userFacingString: Int
    @StringRes
    get() {
        return when (this) {
            Fiber -> R.string.nutrient_fiber
            Calcium -> R.string.nutrient_calcium
            Sodium -> R.string.nutrient_sodium
            Magnesium -> R.string.nutrient_magnesium
            // TotalFat maps to the snake_case key nutrient_total_fat.
            TotalFat -> R.string.nutrient_total_fat
            SaturatedFat -> R.string.nutrient_saturated_fat
            TransFat -> R.string.nutrient_trans_fat
            Protein -> R.string.nutrient_protein
            Potassium -> R.string.nutrient_potassium
            Carbs -> R.string.nutrient_carbs
            Calories -> R.string.nutrient_calories
            Cholesterol -> R.string.nutrient_cholesterol
            TotalSugars -> R.string.nutrient_total_sugars
            AddedSugars -> R.string.nutrient_added_sugars
        }
    }
