/*
 * Builds the initial summary screen state from the controller's exercises, prompt and completion
 * settings. Which action labels appear depends on whether there are exercises and whether each one
 * must be completed individually.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.time.Now

interface ExerciseSummaryScreenStateFactory {

    fun createExerciseSummaryScreenState(controller: ExerciseController): ExerciseSummaryScreenState {
        val requireStartAndEndTimestamps = controller.requireStartAndEndTimestamps
        // Without timestamp requirements there is no start time. Otherwise the stored time is
        // used, or now if none is stored. That fallback goes only to the screen and is not written
        // to dataState here.
        val startTime = if (requireStartAndEndTimestamps) (controller.dataState.startTime ?: Now.asLocalDateTime()) else null
        val startTimeDate = startTime?.let { controller.formatters.date.dateAndTime.format(it) }
        val hasExercises = controller.exercises.isNotEmpty()
        // For exercises named A and B this gives "1) A" and "2) B".
        val summaryExerciseNames = controller.exercises.mapIndexed { i, exercise -> "${i + 1}) ${exercise.name}" }

        return ExerciseSummaryScreenState(
            prompt = controller.prompt?.let { controller.strings.nonLocalized(it) } ?: controller.strings.summary.title,
            startTime = startTimeDate,
            startTimeValue = startTime,
            exerciseNames = summaryExerciseNames,
            primaryAction = if (hasExercises) {
                // Both branches give the same label, so individual completion only changes the
                // secondary action.
                if (controller.requireIndividualCompletion) {
                    controller.strings.summary.instructions
                } else {
                    controller.strings.summary.instructions
                }
            } else {
                controller.strings.summary.unspecifiedDidAll
            },
            secondaryAction = if (hasExercises) {
                if (controller.requireIndividualCompletion) {
                    // With individual completion required there is no secondary action label.
                    null
                } else {
                    controller.strings.summary.instructionsSkip
                }
            } else {
                controller.strings.summary.unspecifiedSkippedAll
            },
        )
    }
}
