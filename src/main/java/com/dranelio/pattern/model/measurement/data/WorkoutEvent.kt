/*
 * Carries one workout event's type as a ServerEnum of WorkoutEventType.
 */
package com.dranelio.pattern.model.measurement.data

import com.dranelio.pattern.model.workout.WorkoutEventType
import health.pattern.mobile.core.model.ServerEnum

data class WorkoutEvent(
    val type: ServerEnum<WorkoutEventType>,
)
