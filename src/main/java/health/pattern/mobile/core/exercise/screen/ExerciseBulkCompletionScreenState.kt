package health.pattern.mobile.core.exercise.screen

import kotlinx.parcelize.Parcelize

/**
 * Bulk completion screen state.
 */
@Parcelize
object ExerciseBulkCompletionScreenState : ExerciseScreenState
