/*
 * Data class that implements no core interface, pairing an exercise uuid with a ServerEnum skip
 * reason and a nullable otherReason string.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason

data class ExerciseSkip(

    val userExerciseUuid: String,
    val reason: ServerEnum<ExerciseSkipReason>,
    val otherReason: String?

)
