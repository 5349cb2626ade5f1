/*
 * Groups a food with its serving size and weight, its nutrient list and its alternative measures.
 */
package com.dranelio.pattern.model.foodlogging

data class FoodNutrients(
    val food: Food,
    val servingUnit: String,
    val servingQuantity: Double,
    val servingWeight: Double?,
    val nutrients: List<FoodNutrient>,
    val altMeasures: List<FoodAltMeasure>
)
