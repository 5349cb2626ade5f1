package health.pattern.mobile.core.model.foodlog

/**
 * Where the food nutrition came from
 */
enum class FoodNutrientSource {
    /**
     * Renaming a constant changes its name() string, not just the identifier.
     */
    nutritionix,
    customFood,
}
