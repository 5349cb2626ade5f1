/*
 * Handles the two actions on an exercise's instructions screen. Both do nothing unless the top
 * stack item is an ExerciseInstructionsScreenState. Completing pushes an additional-data screen
 * when the exercise has extra data, otherwise the next exercise's instructions, and after the last
 * exercise it calls askForEndTimeIfNeededOrFinish. Skipping pushes the skip-reason screen with the
 * same context.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseInstructionsScreenState

interface ExerciseInstructionsController :
    ExerciseController,
    ExerciseInstructionsScreenStateFactory,
    ExerciseAdditionalDataScreenStateFactory,
    ExerciseSkipReasonScreenStateFactory {
    fun completeFromInstructions() {
        val index = uiState.stack.lastIndex

        val contentState =
            if (index >= 0) {
                uiState.stack[index].contentState as? ExerciseInstructionsScreenState
            } else {
                null
            }

        contentState ?: return

        val exerciseIndex = contentState.context.exerciseIndex
        // The index comes straight from the screen context, so it must still be a valid position
        // in exercises.
        val exercise = exercises[exerciseIndex]
        val additionalData = additionalDataFor(exercise)

        if (additionalData.isNotEmpty()) {
            uiState.push(
                navigationItem(
                    createExerciseAdditionalDataScreenState(
                        this,
                        contentState.context,
                        additionalData.toList()
                    )
                )
            )
        } else {
            // Example: with 3 exercises, finishing index 2 gives nextIndex 3, which is not below
            // 3, so the end-time step follows.
            val nextIndex = exerciseIndex + 1

            if (nextIndex < exercises.size) {
                uiState.push(
                    navigationItem(createExerciseInstructionsScreenState(this, nextIndex))
                )
            } else {
                askForEndTimeIfNeededOrFinish()
            }
        }
    }

    fun skipFromInstructions() {
        val index = uiState.stack.lastIndex

        val contentState =
            if (index >= 0) {
                uiState.stack[index].contentState as? ExerciseInstructionsScreenState
            } else {
                null
            }

        contentState ?: return

        uiState.push(navigationItem(createExerciseSkipReasonScreenState(this, contentState.context)))
    }
}
