/*
 * Keeps two composable lambdas as fixed values: one shows the localized save string as content
 * inside a row, the other renders the sleep goals screen with a wake time of 08:00 AM, the routine
 * prompt shown and empty callbacks.
 */
package com.dranelio.pattern.activity.sleepgoals

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R

/**
 * Each lambda is built once when this object is first used and the same instance is shared by
 * every caller afterwards.
 */
internal object ComposableSingletonsSetSleepGoalsActivityKt {
    // Label of the save button
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.save))
    }

    // Sample screen with placeholder texts and no-op callbacks
    internal val `lambda-2`: @Composable () -> Unit = {
        SetSleepGoalsScreen(
            title = "Set your sleep goals",
            onShowWakeTimePicker = {},
            onSave = {},
            state = SetSleepGoalsScreenState("08:00 AM", null, false),
            onShowSleepTimePicker = {},
            prompt = "Custom prompt goes here",
            showRoutinePrompt = true,
        )
    }
}
