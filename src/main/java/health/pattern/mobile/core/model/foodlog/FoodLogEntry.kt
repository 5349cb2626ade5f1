/*
 * A food log entry with an id, its servings and where it came from.
 */
package health.pattern.mobile.core.model.foodlog

interface FoodLogEntry {
    val id: String
    val servings: List<FoodServing>
    val source: FoodLogEntrySource
}
