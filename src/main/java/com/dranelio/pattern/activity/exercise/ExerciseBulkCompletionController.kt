/*
 * Routes the three answers to the bulk-completion question: all done starts bulk completion, none
 * done asks one skip reason for all types, some done opens partial completion.
 */
package com.dranelio.pattern.activity.exercise

import com.dranelio.pattern.activity.exercise.ExerciseViewModel.Step
import com.dranelio.pattern.activity.exercise.ExerciseViewModel.StepMode

interface ExerciseBulkCompletionController: ExerciseController {
    fun advanceToBulkCompleteAll() {
        // Each action does nothing unless the current step is that bulk-completion question.
        if (currentStep !is Step.BulkCompletion) return
        startBulkCompletion(exerciseTypes.toList())
    }

    fun advanceToBulkCompleteNone() {
        if (currentStep !is Step.BulkCompletion) return
        advanceToStep(Step.SkipReason(StepMode.BulkCompletion(exerciseTypes.toList())))
    }

    fun advanceToBulkCompleteSome() {
        if (currentStep !is Step.BulkCompletion) return
        advanceToStep(Step.PartialCompletion)
    }
}
