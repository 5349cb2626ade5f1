/*
 * A quantity of one food in a given unit, with an optional weight.
 */
package health.pattern.mobile.core.model.foodlog

interface FoodServing {

    val food: Food
    val quantity: Double
    val unit: String
    val weight: Double?
}
