/*
 * Maps each RelevantNutrient to its label in Strings.RelevantNutrient for display, covering
 * fourteen nutrients from Fiber to AddedSugars.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.foodlog.RelevantNutrient
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val RelevantNutrient.userFacingString: StringResource
    get() {
        // The cases use capitalized names such as TotalFat, while the resource keys are lower
        // camel case like totalFat. Each branch therefore renames by hand instead of deriving the
        // key from the name. A new nutrient needs an explicit branch, since there is no else.
        return when (this) {
            RelevantNutrient.Fiber -> Strings.RelevantNutrient.fiber
            RelevantNutrient.Calcium -> Strings.RelevantNutrient.calcium
            RelevantNutrient.Sodium -> Strings.RelevantNutrient.sodium
            RelevantNutrient.Magnesium -> Strings.RelevantNutrient.magnesium
            RelevantNutrient.TotalFat -> Strings.RelevantNutrient.totalFat
            RelevantNutrient.SaturatedFat -> Strings.RelevantNutrient.saturatedFat
            RelevantNutrient.TransFat -> Strings.RelevantNutrient.transFat
            RelevantNutrient.Protein -> Strings.RelevantNutrient.protein
            RelevantNutrient.Potassium -> Strings.RelevantNutrient.potassium
            RelevantNutrient.Carbs -> Strings.RelevantNutrient.carbs
            RelevantNutrient.Calories -> Strings.RelevantNutrient.calories
            RelevantNutrient.Cholesterol -> Strings.RelevantNutrient.cholesterol
            RelevantNutrient.TotalSugars -> Strings.RelevantNutrient.totalSugars
            RelevantNutrient.AddedSugars -> Strings.RelevantNutrient.addedSugars
        }
    }
