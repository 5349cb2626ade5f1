/*
 * Builds the end-time screen state from the controller's stored end time, falling back to the
 * current time when none is set, and pairs its formatted text with the raw value.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseEndTimeScreenState
import health.pattern.mobile.core.time.Now

interface ExerciseEndTimeScreenStateFactory {
    fun createExerciseEndTimeScreenState(
        controller: ExerciseController
    ): ExerciseEndTimeScreenState {
        val endTime = controller.dataState.endTime ?: Now.asLocalDateTime()

        return ExerciseEndTimeScreenState(
            endTime = controller.formatters.date.dateAndTime.format(endTime),
            endTimeValue = endTime
        )
    }
}
