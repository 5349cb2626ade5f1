/*
 * Supplies two labels per ExerciseType. exercisesTitleString picks a title-style entry such as
 * strengthExercises, and userFacingString picks the plain type name such as strength.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.exercise.ExerciseType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

/**
 * This is the title form for exercises of one type; cardio, for example, yields
 * Strings.ExerciseType.cardioExercises.
 */
val ExerciseType.exercisesTitleString: StringResource
    get() {
        return when (this) {
            ExerciseType.strength -> Strings.ExerciseType.strengthExercises
            ExerciseType.stretch -> Strings.ExerciseType.stretchExercises
            ExerciseType.pain -> Strings.ExerciseType.painExercises
            ExerciseType.cardio -> Strings.ExerciseType.cardioExercises
            ExerciseType.mindfulness -> Strings.ExerciseType.mindfulnessExercises
        }
    }

/**
 * This is the plain type name. Both getters list every case, so each must be updated when a type
 * is added.
 */
val ExerciseType.userFacingString: StringResource
    get() {
        return when (this) {
            ExerciseType.strength -> Strings.ExerciseType.strength
            ExerciseType.stretch -> Strings.ExerciseType.stretch
            ExerciseType.pain -> Strings.ExerciseType.pain
            ExerciseType.cardio -> Strings.ExerciseType.cardio
            ExerciseType.mindfulness -> Strings.ExerciseType.mindfulness
        }
    }
