/*
 * One nutrient amount: its name, unit, numeric value, a USDA tag and a wrapped source.
 */
package health.pattern.mobile.core.model.foodlog

import health.pattern.mobile.core.model.ServerEnum

interface FoodNutrient {

    val name: String
    val unit: String
    val value: Double
    val usdaTag: String
    val source: ServerEnum<FoodNutrientSource>
}
