/*
 * Implements ExerciseDone with raw values, intensity as an Int and duration as whole seconds,
 * while JSON-ignored getters and a secondary constructor convert to and from ExerciseIntensity and
 * Duration.
 */
package com.dranelio.pattern.model.measurement.data

import com.fasterxml.jackson.annotation.JsonIgnore

import health.pattern.mobile.core.model.exercise.ExerciseIntensity
import health.pattern.mobile.core.model.measurement.data.ExerciseDone

import org.threeten.bp.Duration

data class ExerciseDoneParams(

    override val userExerciseUuid: String,
    override val sets: Int?,
    override val reps: Int?,
    override val intensity: Int?,
    override val duration: Long?

) : ExerciseDone {

    /**
     * Recomputed through fromRawValue on every read, and null when intensity is null.
     */
    @get:JsonIgnore
    override val intensityValue: ExerciseIntensity?
        get() = intensity?.let { ExerciseIntensity.fromRawValue(it) }

    @get:JsonIgnore
    val durationValue: Duration?
        get() = duration?.let { Duration.ofSeconds(it) }

    /**
     * Duration.seconds drops any sub-second part, so 1.5 s is stored as 1 and read back as 1 s.
     */
    constructor(

        userExerciseUuid: String,
        sets: Int?,
        reps: Int?,
        exerciseIntensity: ExerciseIntensity?,
        duration: Duration?

    ) : this(

        userExerciseUuid = userExerciseUuid,
        sets = sets,
        reps = reps,
        intensity = exerciseIntensity?.rawValue,
        duration = duration?.seconds

    )
}
