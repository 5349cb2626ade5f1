/*
 * Builds the end-time screen's initial state, prefilled with the end time already held in the
 * controller's dataState or, when none is recorded, the current local time, together with its
 * formatted text.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseEndTimeScreenState
import health.pattern.mobile.core.time.Now

internal interface ExerciseEndTimeScreenStateFactory {
    fun createExerciseEndTimeScreenState(controller: ExerciseController): ExerciseEndTimeScreenState {
        val defaultEndTime = controller.dataState.endTime
            ?: Now.asLocalDateTime()

        return ExerciseEndTimeScreenState(
            controller.formatters.date.dateAndTime.format(defaultEndTime),
            defaultEndTime,
        )
    }
}
