/*
 * Handles the three choices on the bulk completion screen: complete all, complete none and
 * complete some. Each method first checks that the top of the navigation stack holds an
 * ExerciseBulkCompletionScreenState. If it does not, including when the stack is empty, the method
 * returns without doing anything. Complete all starts bulk completion with every exercise type,
 * complete none pushes a skip-reason screen with a bulk context, and complete some pushes a
 * partial completion screen.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseBulkCompletionScreenState
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext

interface ExerciseBulkCompletionController :
    ExerciseController,
    ExercisePartialCompletionScreenStateFactory,
    ExerciseSkipReasonScreenStateFactory {

    fun advanceToBulkCompleteAll() {
        when (uiState.stack.lastOrNull()?.contentState) {
            is ExerciseBulkCompletionScreenState -> {}
            else -> return
        }

        // toList passes a new list containing every current exercise type.
        startBulkCompletion(exerciseTypes.toList())
    }

    fun advanceToBulkCompleteNone() {
        when (uiState.stack.lastOrNull()?.contentState) {
            is ExerciseBulkCompletionScreenState -> {}
            else -> return
        }

        uiState.push(
            navigationItem(
                createExerciseSkipReasonScreenState(
                    controller = this,
                    context = ExerciseScreenContext.Bulk(
                        exerciseTypes = exerciseTypes.toList(),
                        exerciseTypeIndex = null,
                    ),
                )
            )
        )
    }

    fun advanceToBulkCompleteSome() {
        when (uiState.stack.lastOrNull()?.contentState) {
            is ExerciseBulkCompletionScreenState -> {}
            else -> return
        }

        uiState.push(
            navigationItem(
                createExercisePartialCompletionScreenState(controller = this)
            )
        )
    }
}
