/*
 * Drives the skip-reason screen at the top of the navigation stack: it records the chosen reason,
 * captures free text for the other reason, and moves the flow on. Each method first checks that
 * the top stack entry holds an ExerciseSkipReasonScreenState and otherwise returns without effect.
 * Choosing any reason except other records a Skipped result and advances at once. Choosing other
 * keeps the screen open so that setOtherSkipReason can update both the result and the top entry's
 * text.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseSkipReasonScreenState
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason

internal interface ExerciseSkipReasonController : ExerciseController, ExerciseSkipReasonScreenStateFactory, ExerciseInstructionsScreenStateFactory {
    fun setSkipReason(index: Int) {
        val screen = uiState.stack.lastOrNull()?.contentState as? ExerciseSkipReasonScreenState
            ?: return
        // The index is an ordinal into the enum entries, matching the order of the labels built by
        // the factory; an index outside that range throws.
        val skipReason = ExerciseSkipReason.entries[index]
        val newResult = ExerciseDataState.Result.Skipped(skipReason, otherReason = null)

        applyResult(screen.context, newResult)

        if (skipReason != ExerciseSkipReason.other) {
            advanceFromSkipReason()
        } else {
            // Clear any previous other reason text when selecting "other"
            val state = uiState
            val lastIndex = state.stack.lastIndex
            if (lastIndex >= 0) {
                val item = state.stack[lastIndex]
                // The recorded result's other text is null at this point, while the screen's text
                // field is reset to an empty string.
                val updated = (item.contentState as? ExerciseSkipReasonScreenState)?.copy(otherReason = "")
                if (updated != null) {
                    state.stack[lastIndex] = item.copy(contentState = updated)
                    state.onTopContentStateChange(updated)
                }
            }
        }
    }

    fun setOtherSkipReason(otherReason: String) {
        val screen = uiState.stack.lastOrNull()?.contentState as? ExerciseSkipReasonScreenState
            ?: return
        val newResult =
            ExerciseDataState.Result.Skipped(ExerciseSkipReason.other, otherReason.ifBlank { null })

        applyResult(screen.context, newResult)

        // Update screen state with other reason text
        val state = uiState
        val lastIndex = state.stack.lastIndex
        if (lastIndex >= 0) {
            val item = state.stack[lastIndex]
            val updated = (item.contentState as? ExerciseSkipReasonScreenState)?.copy(otherReason = otherReason)
            if (updated != null) {
                // The top entry is replaced with a copy rather than mutated, and listeners are
                // notified only after the stack holds the new state.
                state.stack[lastIndex] = item.copy(contentState = updated)
                state.onTopContentStateChange(updated)
            }
        }
    }

    fun advanceFromSkipReason() {
        val screen = uiState.stack.lastOrNull()?.contentState as? ExerciseSkipReasonScreenState
            ?: return

        when (val context = screen.context) {
            is ExerciseScreenContext.Individual -> {
                // Example: with 3 exercises, skipping index 1 pushes instructions for index 2,
                // while skipping index 2 gives nextIndex 3, which equals size, so the flow
                // finishes.
                val nextIndex = context.exerciseIndex + 1
                if (nextIndex < exercises.size) {
                    uiState.push(navigationItem(createExerciseInstructionsScreenState(this, nextIndex)))
                } else {
                    askForEndTimeIfNeededOrFinish()
                }
            }

            is ExerciseScreenContext.Bulk -> {
                // A bulk skip covers no single exercise, so there is no next one to show.
                askForEndTimeIfNeededOrFinish()
            }
        }
    }
}
