/*
 * Builds the initial skip-reason screen state for a context, with one user-facing label per
 * ExerciseSkipReason in enum order. Because of that order, a selected list position maps straight
 * back to ExerciseSkipReason.entries in setSkipReason, and the other text starts as null.
 */
package health.pattern.mobile.core.feature.task.exercise.controller

import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.feature.task.exercise.screen.ExerciseSkipReasonScreenState
import health.pattern.mobile.core.model.measurement.data.ExerciseSkipReason
import health.pattern.mobile.core.model.ui.getUserFacingString

internal interface ExerciseSkipReasonScreenStateFactory {
    fun createExerciseSkipReasonScreenState(
        controller: ExerciseController,
        context: ExerciseScreenContext,
    ): ExerciseSkipReasonScreenState {
        return ExerciseSkipReasonScreenState(
            context = context,
            reasons = ExerciseSkipReason.entries.map { it.getUserFacingString() },
            otherReason = null,
        )
    }
}
