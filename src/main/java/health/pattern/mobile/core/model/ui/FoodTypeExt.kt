/*
 * Gives each FoodType (meal, snack or drink) its Strings.FoodType label. The when has no else, so
 * every type needs a branch.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.foodlog.FoodType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val FoodType.userFacingString: StringResource
    get() {
        return when (this) {
            FoodType.meal -> Strings.FoodType.meal
            FoodType.snack -> Strings.FoodType.snack
            FoodType.drink -> Strings.FoodType.drink
        }
    }
