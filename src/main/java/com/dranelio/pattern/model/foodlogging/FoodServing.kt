/*
 * Holds one serving of a food (unit, quantity, optional weight, nutrient list) and derives new
 * servings from it. applyingNutrients rescales reference nutrient values to this serving: it uses
 * per-gram math when both weights are known and per-serving math otherwise. scalingToQuantity
 * rescales weight and nutrients in proportion to a new quantity. Infinite or NaN results become
 * 0.0.
 */
package com.dranelio.pattern.model.foodlogging

import android.os.Parcelable

import com.dranelio.pattern.log.Log

import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

import kotlinx.parcelize.Parcelize

/// A concrete instance of a food
@Parcelize
data class FoodServing(
    override val food: Food,
    override val unit: String,
    override val quantity: Double,
    override val weight: Double?,
    val nutrients: List<FoodNutrient>,
) : health.pattern.mobile.core.model.foodlog.FoodServing, Parcelable {
    /**
     * Builds a serving from an alternate measure, taking its measure name as unit along with its
     * quantity and serving weight.
     */
    constructor(
        food: Food,
        measure: FoodAltMeasure,
        nutrients: List<FoodNutrient>,
    ) : this(
        food = food,
        unit = measure.measure,
        quantity = measure.quantity,
        weight = measure.servingWeight,
        nutrients = nutrients
    )
    /**
     * Each access creates a new FoodAltMeasure from the current unit, quantity and weight.
     */
    val measure
        get() =
            FoodAltMeasure(
                measure = unit,
                quantity = quantity,
                servingWeight = weight,
            )

    // Apply nutritional values corresponding to how much/many this serving represents
    fun applyingNutrients(foodNutrients: FoodNutrients): FoodServing {
        // Nutrients for a different food leave this serving unchanged.
        if (!foodNutrients.food.matches(food)) return this
        val servingNutrients =
            foodNutrients.nutrients.map {
                // A per-gram value exists only when the reference weight is positive, e.g. 20 g
                // protein in 100 g gives 0.2.
                val valuePerGram = foodNutrients.servingWeight?.takeIf { it > 0.0 }?.let { servingWeight ->
                    it.value / servingWeight
                }
                val foodWeight = measure.servingWeight
                val value =
                    if (valuePerGram != null && foodWeight != null) {
                        // Example: weight 60 for quantity 2 gives 30 g per unit, so 2 × 30 × 0.2 =
                        // 12.
                        val foodServingWeight = foodWeight / measure.quantity
                        quantity * foodServingWeight * valuePerGram
                    } else {
                        // A zero reference servingQuantity yields Infinity or NaN here, which the
                        // check below catches.
                        val valuePerServing = it.value / foodNutrients.servingQuantity
                        valuePerServing * quantity
                    }

                // Non-finite values are logged locally and remotely, then replaced with 0.0.
                val safeValue = if (value.isInfinite() || value.isNaN()) {
                    val tags = "(foodIdentifier = ${food.identifier}, nutrientTag = ${it.usdaTag}, nutrientValue = ${it.value}, measure = ${measure.measure})"
                    val log = "Nutrient calculation produced an invalid value: $tags"
                    defaultLogger?.log(this, LogLevel.Error, log)
                    Log.logRemote(log)
                    0.0
                } else {
                    value
                }

                it.copy(value = safeValue)
            }

        // Passing measure back through the secondary constructor keeps unit, quantity and weight
        // unchanged.
        return FoodServing(food, measure, servingNutrients)
    }

    fun applyingNutrients(foodNutrientsList: List<FoodNutrients>): FoodServing {
        // Only the first matching entry is applied; with no match, this serving is returned.
        val nutrients = foodNutrientsList.firstOrNull { it.food.matches(food) } ?: return this
        return applyingNutrients(nutrients)
    }

    fun scalingToQuantity(quantity: Double): FoodServing {
        // Zero quantity is only logged; the divisions below then produce non-finite values that
        // become 0.0.
        if (this.quantity == 0.0) {
            val tags = "(foodIdentifier = ${food.identifier}, measure = ${measure.measure})"
            val log = "Food serving has zero quantity: $tags"
            defaultLogger?.log(this, LogLevel.Error, log)
            Log.logRemote(log)
        }

        val scaledWeight = weight?.let {
            // Example: 150 g for quantity 3, scaled to 2, gives 50 × 2 = 100 g.
            val weightPerQuantityUnit = it / this.quantity

            if (weightPerQuantityUnit.isInfinite() || weightPerQuantityUnit.isNaN()) {
                0.0
            } else {
                weightPerQuantityUnit * quantity
            }
        }

        val scaledNutrients = nutrients.map {
            val valuePerQuantityUnit = it.value / this.quantity
            val value = if (valuePerQuantityUnit.isInfinite() || valuePerQuantityUnit.isNaN()) {
                0.0
            } else {
                valuePerQuantityUnit * quantity
            }

            it.copy(value = value)
        }

        // The food and unit are kept as they are.
        return copy(
            quantity = quantity,
            weight = scaledWeight,
            nutrients = scaledNutrients,
        )
    }
}
