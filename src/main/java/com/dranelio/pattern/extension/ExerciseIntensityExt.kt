/*
 * Maps each ExerciseIntensity to the string resource ID of its label. The when has no else branch,
 * so a new constant must be mapped here before the code compiles.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.exercise.ExerciseIntensity

@get:StringRes
val ExerciseIntensity.userFacingString
    get() = when(this) {
        ExerciseIntensity.light -> R.string.exercise_intensity_light
        ExerciseIntensity.moderate -> R.string.exercise_intensity_moderate
        ExerciseIntensity.vigorous -> R.string.exercise_intensity_vigorous
    }
