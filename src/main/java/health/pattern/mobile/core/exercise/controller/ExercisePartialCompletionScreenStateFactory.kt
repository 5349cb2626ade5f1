package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExercisePartialCompletionScreenState

/**
 * Abstracted Factory for creating the [ExercisePartialCompletionScreenState]
 * This is the screen where patients indicate which exercise types they have
 * completed
 */
interface ExercisePartialCompletionScreenStateFactory {

    fun createExercisePartialCompletionScreenState(controller: ExerciseController) =
        with(controller) {
            // Names follow exerciseTypes order, so selection indices match exerciseTypes
            // positions; the screen opens with nothing selected.
            ExercisePartialCompletionScreenState(
                exerciseTypes = exerciseTypes.map { strings.type(it) },
                selectedExerciseTypeIndices = setOf()
            )
        }
}
