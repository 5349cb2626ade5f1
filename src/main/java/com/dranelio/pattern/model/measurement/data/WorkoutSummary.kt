/*
 * Implements the core WorkoutSummary interface as a data class whose only field is the overridden
 * activity type.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.data.WorkoutActivityType

data class WorkoutSummary(
    override val activityType: ServerEnum<WorkoutActivityType>,
) : health.pattern.mobile.core.model.measurement.data.WorkoutSummary
