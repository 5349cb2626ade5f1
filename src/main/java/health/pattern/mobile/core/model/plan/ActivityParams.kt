/*
 * Nutrient name lists an activity may carry; each list may be null.
 */
package health.pattern.mobile.core.model.plan

interface ActivityParams {
    val displayedNutrients: List<String>?
    val chartableNutrients: List<String>?
}
