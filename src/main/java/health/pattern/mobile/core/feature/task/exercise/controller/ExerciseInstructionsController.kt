/*
 * Moves the flow on from an exercise's instructions screen: to that exercise's additional-data
 * screen, to the next exercise's instructions, or to the end-of-session step. When the user skips,
 * it pushes a skip-reason screen instead. Both actions do nothing unless the top of the stack is
 * an instructions screen.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseInstructionsScreenState

internal interface ExerciseInstructionsController : ExerciseController, ExerciseInstructionsScreenStateFactory, ExerciseAdditionalDataScreenStateFactory, ExerciseSkipReasonScreenStateFactory {
    fun completeFromInstructions() {
        val contentState = uiState.stack
            .lastIndex
            .takeIf { it >= 0 }
            ?.let { uiState.stack[it].contentState } as? ExerciseInstructionsScreenState
            ?: return

        val nextIndex = contentState.context.exerciseIndex
        val nextAdditionalDataItems = additionalDataFor(exercises[nextIndex])

        if (nextAdditionalDataItems.isNotEmpty()) {
            createExerciseAdditionalDataScreenState(this, contentState.context, nextAdditionalDataItems.toList())
                .let { navigationItem(it) }
                .let { uiState.push(it) }
        } else if (nextIndex + 1 < exercises.size) {
            createExerciseInstructionsScreenState(this, nextIndex + 1)
                .let { navigationItem(it) }
                .let { uiState.push(it) }
        } else {
            // Reached only when the shown exercise has no additional data and is the last one. For
            // example, index 2 of 3 exercises lands here because 2 + 1 < 3 fails.
            askForEndTimeIfNeededOrFinish()
        }
    }

    fun skipFromInstructions() {
        val contentState = uiState.stack
            .lastIndex
            .takeIf { it >= 0 }
            ?.let { uiState.stack[it].contentState } as? ExerciseInstructionsScreenState
            ?: return

        // The skip-reason screen gets the same context as the instructions screen, so it refers to
        // the same exercise.
        createExerciseSkipReasonScreenState(this, contentState.context)
            .let { navigationItem(it) }
            .let { uiState.push(it) }
    }
}
