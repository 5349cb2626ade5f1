/*
 * Gives each ExerciseType three resources: a label, a card icon, and a title for its list of
 * exercises. Both string mappings cover every type with no else branch, so a new type must be
 * added to each one. The icon mapping has its own drawables only for cardio and mindfulness.
 */
package com.dranelio.pattern.extension

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.exercise.ExerciseType

val ExerciseType.userFacingString
    @StringRes get() = when(this) {
        ExerciseType.cardio -> R.string.exercise_type_cardio
        ExerciseType.mindfulness -> R.string.exercise_type_mindfulness
        ExerciseType.strength -> R.string.exercise_type_strength
        ExerciseType.stretch -> R.string.exercise_type_stretch
        ExerciseType.pain -> R.string.exercise_type_pain
    }

/**
 * strength, stretch and pain, and any type added later, fall through to the generic
 * tracker_exercise icon without a compile error.
 */
val ExerciseType.cardIconResource
    @DrawableRes get() = when(this) {
        ExerciseType.cardio -> R.drawable.tracker_exercise_cardio
        ExerciseType.mindfulness -> R.drawable.tracker_exercise_mindfulness
        else -> R.drawable.tracker_exercise
    }

val ExerciseType.exercisesTitleString
    @StringRes get() = when(this) {
        ExerciseType.cardio -> R.string.exercise_type_cardio_exercises
        ExerciseType.mindfulness -> R.string.exercise_type_mindfulness_exercises
        ExerciseType.strength -> R.string.exercise_type_strength_exercises
        ExerciseType.stretch -> R.string.exercise_type_stretch_exercises
        ExerciseType.pain -> R.string.exercise_type_pain_exercises
    }
