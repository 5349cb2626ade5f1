/*
 * Maps every ExerciseSkipReason to the string resource ID that shows the reason to the user. The
 * when lists each constant with no else branch, so a reason added later without a mapping stops
 * the build instead of falling back to a default label. other has its own label and is not used as
 * a catch-all.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason

val ExerciseSkipReason.userFacingString
    @StringRes
    get() = when(this) {
        ExerciseSkipReason.forgot -> R.string.exercise_skip_forgot
        ExerciseSkipReason.notEnoughTime -> R.string.exercise_skip_not_enough_time
        ExerciseSkipReason.inconvenient -> R.string.exercise_skip_inconvenient
        ExerciseSkipReason.notInTheMood -> R.string.exercise_skip_not_in_the_mood
        ExerciseSkipReason.tooTired -> R.string.exercise_skip_too_tired
        ExerciseSkipReason.tooHard -> R.string.exercise_skip_too_hard
        ExerciseSkipReason.tooExpensive -> R.string.exercise_skip_too_expensive
        ExerciseSkipReason.tooPainful -> R.string.exercise_skip_too_painful
        ExerciseSkipReason.afraidOfInjury -> R.string.exercise_skip_afraid_of_injury
        ExerciseSkipReason.other -> R.string.exercise_skip_other
    }
