/*
 * Describes one logged serving of a food, pairing the food's identity and display fields with a
 * unit, a quantity and an optional weight.
 */
package com.dranelio.pattern.model.measurement.data

import com.dranelio.pattern.model.foodlogging.Food
import health.pattern.mobile.core.model.ServerEnum

data class FoodServing(
    val identifier: String,
    val type: ServerEnum<Food.Type>,
    val name: String,
    val tagName: String?,
    val brandName: String?,
    val servingUnit: String,
    val servingQuantity: Double,
    val servingWeight: Double?,
) {
    /**
     * Copies the five identity and display fields from food, so the caller supplies only the
     * serving values.
     */
    constructor(
        food: Food,
        servingUnit: String,
        servingQuantity: Double,
        servingWeight: Double?,
    ) : this(
        food.identifier,
        food.type,
        food.name,
        food.tagName,
        food.brandName,
        servingUnit,
        servingQuantity,
        servingWeight,
    )
}
