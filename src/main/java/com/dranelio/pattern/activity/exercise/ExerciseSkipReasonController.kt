/*
 * Runs the step where the user says why an exercise was skipped. The reason list is every
 * ExerciseSkipReason value in declaration order, so a tapped index maps back to its reason.
 * Picking a reason records a Skipped result for the step's mode. Choosing "other" opens a
 * free-text entry instead of advancing, and each edit is recorded as it is typed. Leaving the step
 * moves to the next exercise's instructions or finishes, depending on the step mode.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.runtime.MutableState
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.ExerciseResult
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.Step
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.StepMode
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.model.measurement.data.ExerciseSkipReason
import health.pattern.mobile.core.resource.StringResource

internal interface ExerciseSkipReasonController : ExerciseController {
    fun advanceFromSkipReason() {
        // Every action here returns silently unless the current step is a skip-reason step.
        val skipReasonStep = currentStep as? Step.SkipReason ?: return
        when (val mode = skipReasonStep.mode) {
            is StepMode.ExerciseInSequence -> {
                // For example, with 3 exercises, a skip at index 2 gives nextIndex 3, which is not
                // below 3, so the flow finishes.
                val nextIndex = skipReasonStep.mode.exerciseIndex + 1
                if (nextIndex < exercises.size) {
                    advanceToStep(Step.Instructions(nextIndex))
                } else {
                    finish?.invoke()
                }
            }
            is StepMode.BulkCompletion -> {
                finish?.invoke()
            }
        }
    }

    fun createScreenState(step: Step.SkipReason): ExerciseSkipReasonScreenState {
        // Labels follow values() order, and setSkipReason indexes values() the same way, so
        // positions line up.
        return ExerciseSkipReasonScreenState(
            reasons = ExerciseSkipReason.values().map { reason ->
                StringResource.forId(reason.userFacingString)
            },
            otherReason = null,
        )
    }

    fun setOtherSkipReason(otherReason: String) {
        val skipReasonStep = currentStep as? Step.SkipReason ?: return
        // Blank text is stored as a null detail, while the screen state keeps the raw text.
        applyResult(
            skipReasonStep.mode,
            ExerciseResult.Skipped(
                ExerciseSkipReason.other,
                otherReason.ifBlank { null },
            ),
        )
        ((currentState as NestedState).contentState as? MutableState<ExerciseSkipReasonScreenState>)
            ?.let { screenState ->
                screenState.value = screenState.value.copy(otherReason = otherReason)
            }
    }

    fun setSkipReason(index: Int) {
        val skipReasonStep = currentStep as? Step.SkipReason ?: return
        // The index must be a position in the reasons list; any other value throws.
        val reason = ExerciseSkipReason.values()[index]
        applyResult(
            skipReasonStep.mode,
            ExerciseResult.Skipped(reason, null),
        )
        // Setting otherReason to "" rather than null marks the free-text entry as open. This path
        // does not advance the step.
        if (reason == ExerciseSkipReason.other) {
            ((currentState as NestedState).contentState as? MutableState<ExerciseSkipReasonScreenState>)
                ?.let { screenState ->
                    screenState.value = screenState.value.copy(otherReason = "")
                }
        } else {
            advanceFromSkipReason()
        }
    }
}
