/*
 * Holds top-level composable lambdas: three that emit nothing, and one that renders the exercise
 * summary screen with a fixed state and callbacks that do nothing.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.runtime.Composable
import com.dranelio.pattern.R
import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.resource.StringResource

internal val lambda1: @Composable () -> Unit = { }

internal val lambda2: @Composable () -> Unit = { }

internal val lambda3: @Composable () -> Unit = { }

/**
 * Passes a null prior-day value and an empty video list, and every callback ignores its argument,
 * so the screen's events reach no handler.
 */
internal val lambda4: @Composable () -> Unit = {
    ExerciseSummaryScreen(
        state = ExerciseSummaryScreenState(
            title = StringResource.forString("It's time for your exercises."),
            didYesterday = null,
            videoList = emptyList(),
            notDoingRecommendedText = StringResource.forId(R.string.exercise_unspecified_did_all),
            notAskedAgainText = StringResource.forId(R.string.skipped_all)
        ),
        action = { },
        fButton = { },
        selectRecommended = { },
        deselectRecommended = { }
    )
}
