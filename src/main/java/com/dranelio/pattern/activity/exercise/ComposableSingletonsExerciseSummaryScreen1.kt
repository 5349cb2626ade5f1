/*
 * Renders the exercise summary screen once with sample data, for a state that has no schedule
 * description but does show the skip instructions.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Literal text goes through forString while the instructions use resource ids from R, so both
 * kinds of StringResource are used; all four navigation callbacks are empty.
 */
internal val ComposableSingletonsExerciseSummaryScreen1: @Composable () -> Unit = {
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
                instructionsSkipText = StringResource.forId(id = R.string.exercise_instructions_skip),
            ),
        goToBeginExercises = {},
        onEditTreatmentPlan = {},
        goToSelectExercise = {},
        goToSkipReasonQuestions = {},
    )
}
