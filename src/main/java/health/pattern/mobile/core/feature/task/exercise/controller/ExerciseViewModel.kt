/*
 * Combines every exercise screen controller into one abstract class whose finish callback stays
 * null until assigned.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

internal abstract class ExerciseViewModel :
    ExerciseSummaryController,
    ExerciseInstructionsController,
    ExerciseBulkCompletionController,
    ExercisePartialCompletionController,
    ExerciseAdditionalDataController,
    ExerciseSkipReasonController,
    ExerciseEndTimeController {

    override var finish: (() -> Unit)? = null
}
