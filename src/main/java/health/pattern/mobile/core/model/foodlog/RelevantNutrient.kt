/*
 * Ties each tracked nutrient to its USDA nutrient tag and display unit, and defines which tags are
 * shown by default and the order in which tags are sorted.
 */
package health.pattern.mobile.core.model.foodlog

import health.pattern.mobile.core.model.measurement.MeasurementUnit

enum class RelevantNutrient(val usdaTag: String) {
    Fiber("FIBTG"),
    Calcium("CA"),
    Sodium("NA"),
    Magnesium("MG"),
    TotalFat("FAT"),
    SaturatedFat("FASAT"),
    TransFat("FATRN"),
    Protein("PROCNT"),
    Potassium("K"),
    Carbs("CHOCDF"),
    Calories("ENERC_KCAL"),
    Cholesterol("CHOLE"),
    TotalSugars("SUGAR"),
    AddedSugars("SUGAR_ADD");

    companion object {
        /**
         * Searches all entries in order and returns null for an unknown tag, unlike valueOf, which
         * matches the constant name and throws.
         */
        fun fromUsdaTag(usdaTag: String): RelevantNutrient? {
            return values().firstOrNull { it.usdaTag == usdaTag }
        }

        /**
         * Holds tag strings rather than enum constants; Calcium, Potassium and Magnesium are left
         * out of this default set.
         */
        val DEFAULT_DISPLAYED_NUTRIENT_TAGS = listOf(
            Calories,
            TotalFat,
            SaturatedFat,
            TransFat,
            Cholesterol,
            Sodium,
            Carbs,
            Fiber,
            TotalSugars,
            AddedSugars,
            Protein
        ).map(RelevantNutrient::usdaTag)

        /**
         * Ranks every tag from 0 to 13 for sorting; ranks 0 to 10 follow the default list's order,
         * and the three minerals missing from it come last.
         */
        val DISPLAY_ORDER = mapOf(
            Calories.usdaTag to 0,
            TotalFat.usdaTag to 1,
            SaturatedFat.usdaTag to 2,
            TransFat.usdaTag to 3,
            Cholesterol.usdaTag to 4,
            Sodium.usdaTag to 5,
            Carbs.usdaTag to 6,
            Fiber.usdaTag to 7,
            TotalSugars.usdaTag to 8,
            AddedSugars.usdaTag to 9,
            Protein.usdaTag to 10,
            Calcium.usdaTag to 11,
            Potassium.usdaTag to 12,
            Magnesium.usdaTag to 13,
        )
    }

    /**
     * The when covers every constant with no else branch, so adding a nutrient fails to compile
     * until it is given a unit here.
     */
    val unit
        get() = when (this) {
            Fiber,
            TotalFat,
            SaturatedFat,
            TransFat,
            Protein,
            Carbs,
            TotalSugars,
            AddedSugars -> MeasurementUnit.grams

            Calcium,
            Sodium,
            Magnesium,
            Potassium,
            Cholesterol -> MeasurementUnit.milligrams

            Calories -> MeasurementUnit.kilocalories
        }
}
