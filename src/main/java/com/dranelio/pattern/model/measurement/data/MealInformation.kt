package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.LocalDateTime

/**
 * date is a LocalDateTime, so it carries no time zone or offset.
 */
data class MealInformation(
  val type: ServerEnum<FoodType>,
  val date: LocalDateTime
)
