/*
 * Describes a recipe serving and the ids of its food-serving measurements.
 */
package com.dranelio.pattern.model.measurement.data

data class RecipeServing(
  val uuid: String,
  val name: String,
  val servings: Double,
  val foodServingMeasurementIds: List<String>
)
