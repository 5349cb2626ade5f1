/*
 * Enumerates meal, snack and drink food types with their display string resource ids.
 */
package com.dranelio.pattern.model.measurement.data

import com.dranelio.pattern.R
import com.dranelio.pattern.model.Displayable

enum class FoodType : Displayable {
    meal,
    snack,
    drink;

    override val userFacingString: Int
        get() = when (this) {
            meal -> R.string.food_type_meal
            snack -> R.string.food_type_snack
            drink -> R.string.food_type_drink
        }
}
