package health.pattern.mobile.core.exercise.controller

/**
 * Base view model combining all exercise controllers.
 */
abstract class ExerciseViewModel :
    ExerciseSummaryController,
    ExerciseInstructionsController,
    ExerciseBulkCompletionController,
    ExercisePartialCompletionController,
    ExerciseAdditionalDataController,
    ExerciseSkipReasonController,
    ExerciseEndTimeController {

    /**
     * Action called when the exercise flow is to finish.
     */
    override var finish: (() -> Unit)? = null
}
