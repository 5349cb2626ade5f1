/*
 * Renders the exercise summary screen with sample data in the variant where a schedule description
 * is present alongside both instruction texts.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Differs from the first summary variant only in scheduleDescription, which is set to a fixed time
 * string, so the schedule line is shown while everything else matches; callbacks stay empty.
 */
internal val ComposableSingletonsExerciseSummaryScreen2: @Composable () -> Unit = {
    ExerciseSummaryScreen(
        state =
            ExerciseSummaryScreenState(
                contentSubtitle = StringResource.forString("It's time for your exercises."),
                scheduleDescription =
                    StringResource.forString(
                        "Today 10:00 AM",
                    ),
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
