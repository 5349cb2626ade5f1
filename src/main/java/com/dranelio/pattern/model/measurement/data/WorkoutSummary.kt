package com.dranelio.pattern.model.measurement.data

import com.dranelio.pattern.model.workout.WorkoutActivityType
import health.pattern.mobile.core.model.ServerEnum

/**
 * Records only the workout's activity type, wrapped as a ServerEnum.
 */
data class WorkoutSummary(
    val activityType: ServerEnum<WorkoutActivityType>,
)
