/*
 * Extension helpers over nutrient lists. consolidated optionally filters the entries, then merges
 * those that share a usdaTag by summing their values. sortedByDisplayOrder orders entries by
 * RelevantNutrient.DISPLAY_ORDER.
 */
@file:JvmName("FoodNutrientKt")

package com.dranelio.pattern.model.foodlogging

import health.pattern.mobile.core.model.foodlog.RelevantNutrient

// Accumulate data where there are repeats
fun List<FoodNutrient>.consolidated(shouldInclude: (FoodNutrient) -> Boolean = { true }): List<FoodNutrient> {
    // We only preserve name, unit, source from first entry
    val newValues = mutableMapOf<String, FoodNutrient>()
    for (nutrient in this) {
        if (!shouldInclude(nutrient)) continue
        val existing = newValues[nutrient.usdaTag]
        // Example: two entries with the same tag and values 2.0 and 3.5 become one entry with 5.5;
        // the map also keeps the order in which tags were first seen.
        newValues[nutrient.usdaTag] = if (existing != null) {
            existing.copy(value = (existing.value + nutrient.value))
        } else {
            nutrient
        }
    }
    return newValues.values.toList()
}

fun List<FoodNutrient>.sortedByDisplayOrder(): List<FoodNutrient> {
    return this.sortedWith { n1, n2 ->
        val i1 = RelevantNutrient.DISPLAY_ORDER[n1.usdaTag] ?: Integer.MAX_VALUE
        val i2 = RelevantNutrient.DISPLAY_ORDER[n2.usdaTag] ?: Integer.MAX_VALUE
        i1.compareTo(i2)
    }
}
