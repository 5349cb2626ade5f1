package health.pattern.mobile.core.model.foodlog

/** Type of food */
enum class FoodType {
    /**
     * Reordering these constants changes their ordinal values.
     */
    meal,
    snack,
    drink,
}
