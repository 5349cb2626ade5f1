/*
 * Drives the opening summary step. With exercises, its two actions lead to the first exercise's
 * instructions or to bulk completion. With no exercises, they end the task as completed or
 * refused. The action labels are picked from whether the exercises list is empty, while the
 * actions branch on step.hasExercises, so the two must agree.
 */
package com.dranelio.pattern.activity.exercise

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.Step
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.resource.StringResource

internal interface ExerciseSummaryController : ExerciseController {
    fun advanceFromSummaryPrimaryAction() {
        val summaryStep = currentStep as? Step.Summary ?: return
        if (summaryStep.hasExercises) {
            advanceToStep(Step.Instructions(0))
        } else {
            // With no exercises, results are cleared, so only the final status describes the
            // outcome.
            savedState.finalTaskStatus = TaskStatus.completed
            savedState.results.clear()
            finish?.invoke()
        }
    }

    fun advanceFromSummarySecondaryAction() {
        val summaryStep = currentStep as? Step.Summary ?: return
        if (summaryStep.hasExercises) {
            advanceToStep(Step.BulkCompletion)
        } else {
            savedState.finalTaskStatus = TaskStatus.refused
            savedState.results.clear()
            finish?.invoke()
        }
    }

    fun createScreenState(step: Step.Summary): ExerciseSummaryScreenState {
        val promptText = prompt
        val promptResource =
            if (promptText == null) {
                StringResource.forId(R.string.exercise_summary_title)
            } else {
                StringResource.forString(promptText)
            }

        // Names are numbered from 1; exercises named A and B give "1) A" and "2) B".
        val exerciseNames =
            exercises.mapIndexed { index, exercise ->
                "${index + 1}) ${exercise.name}"
            }

        val (primaryAction, secondaryAction) =
            if (exerciseNames.isNotEmpty()) {
                StringResource.forId(R.string.exercise_instructions) to
                    if (requireIndividualCompletion) {
                        null
                    } else {
                        StringResource.forId(R.string.exercise_instructions_skip)
                    }
            } else {
                StringResource.forId(R.string.exercise_unspecified_did_all) to
                    StringResource.forId(R.string.exercise_unspecified_skipped_all)
            }

        return ExerciseSummaryScreenState(
            prompt = promptResource,
            exerciseNames = exerciseNames,
            primaryAction = primaryAction,
            secondaryAction = secondaryAction,
        )
    }
}
