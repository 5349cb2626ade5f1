/*
 * Holds fixed composable lambdas for the skip-reason screen: one row-scoped value, and one that
 * renders the screen from sample state with empty callbacks.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import health.pattern.mobile.core.exercise.screen.ExerciseScreenContext
import health.pattern.mobile.core.exercise.screen.ExerciseSkipReasonScreenState
import health.pattern.mobile.core.resource.StringResource

/**
 * Has a RowScope receiver, so it can only be invoked inside a row layout scope.
 */
internal val lambda1: @Composable RowScope.() -> Unit =
    ComposableSingletonsExerciseSkipReasonScreen1

/**
 * Supplies four sample reasons, the last being Other; the back, submit and error callbacks do
 * nothing.
 */
internal val lambda2: @Composable () -> Unit = {
    ExerciseSkipReasonScreen(
        state =
            ExerciseSkipReasonScreenState(
                contentTitle =
                    ExerciseScreenContext.Individual(forDayOfExercisePlan = 0),
                reasons =
                    listOf(
                        StringResource.forString("Reason 1"),
                        StringResource.forString("Reason 2"),
                        StringResource.forString("Reason 3"),
                        StringResource.forString("Other"),
                    ),
                fallbackReasonId = "",
            ),
        goBack = {},
        goToSubmitSuccessful = {},
        onError = {},
    )
}
