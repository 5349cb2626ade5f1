package com.dranelio.pattern.extension

import health.pattern.mobile.core.model.measurement.data.WorkoutActivityType

/**
 * The label of the app's WorkoutActivityType of the same name.
 */
val WorkoutActivityType.userFacingString: Int
    get() = com.dranelio.pattern.model.workout.WorkoutActivityType.valueOf(name).userFacingString
