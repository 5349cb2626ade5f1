/*
 * Renders the exercise summary screen with sample data where both the schedule description and the
 * skip instructions text are null.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Differs from the first summary variant only in instructionsSkipText, so this covers the screen
 * when no skip text is supplied; the navigation callbacks do nothing.
 */
internal val ComposableSingletonsExerciseSummaryScreen3: @Composable () -> Unit = {
    ExerciseSummaryScreen(
        state =
            ExerciseSummaryScreenState(
                contentSubtitle = StringResource.forString("It's time for your exercises."),
                scheduleDescription = null,
                exercises =
                    listOf(
                        "1) Exercise 1",
                        "2) Exercise 2",
                    ),
                instructionsText = StringResource.forId(id = R.string.exercise_instructions),
                instructionsSkipText = null,
            ),
        goToBeginExercises = {},
        onEditTreatmentPlan = {},
        goToSelectExercise = {},
        goToSkipReasonQuestions = {},
    )
}
