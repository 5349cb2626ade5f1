/*
 * Carries a meal's core-module FoodType and local date-time for the core MealInformation
 * interface.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.foodlog.FoodType
import org.threeten.bp.LocalDateTime

data class MealInformation(
  override val type: ServerEnum<FoodType>,
  override val date: LocalDateTime
) : health.pattern.mobile.core.model.measurement.data.MealInformation
