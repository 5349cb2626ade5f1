/*
 * Pairs a nutrient with its amount for one nutrient list row.
 */
package com.dranelio.pattern.adapter.foodlogging

import health.pattern.mobile.core.model.foodlog.RelevantNutrient

data class FoodNutrientRow(val nutrient: RelevantNutrient, val value: Double)
