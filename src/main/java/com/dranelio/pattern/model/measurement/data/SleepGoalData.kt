/*
 * Pairs a ServerEnum-wrapped SleepGoal value with a local time of day.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.LocalTime

data class SleepGoalData(
    val sleepGoal: ServerEnum<SleepGoal>,
    val time: LocalTime,
)
