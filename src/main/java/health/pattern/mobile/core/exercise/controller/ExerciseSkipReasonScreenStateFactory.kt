/*
 * Builds the initial skip-reason screen state by turning every ExerciseSkipReason constant into a
 * display label through the controller's strings.
 */
package health.pattern.mobile.core.exercise.controller

import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.exercise.screen.ExerciseSkipReasonScreenState
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason

interface ExerciseSkipReasonScreenStateFactory {

    fun createExerciseSkipReasonScreenState(controller: ExerciseController, context: ExerciseScreenContext): ExerciseSkipReasonScreenState =
        ExerciseSkipReasonScreenState(
            context = context,
            reasons = ExerciseSkipReason.values().map { controller.strings.skipReason(it) },
            null,
        )
}
