/*
 * Pairs a Goal with a user's notes, status and optional date range. Because status is a
 * ServerEnum, it can also hold values outside Status.
 */
package com.dranelio.pattern.model.goal

import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.LocalDate

data class UserGoal(
  val href: String,
  val uuid: String,
  val goal: Goal,
  val notes: String?,
  val status: ServerEnum<Status>,
  val startDate: LocalDate?,
  val endDate: LocalDate?
) {

  enum class Status {
    active, toDo, done, failed
  }

}
