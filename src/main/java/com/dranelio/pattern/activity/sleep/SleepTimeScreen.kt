/*
 * Renders a scrollable single-question screen with the caller's prompt, a picker showing the
 * current time text, and a full-width Next button at the bottom. The screen keeps no state of its
 * own. It reads only the time string from SleepTimeScreenState and reports taps through the two
 * callbacks, so the caller must open its own picker and pass in a new state to change the shown
 * time.
 */
package com.dranelio.pattern.activity.sleep

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker

/**
 * Stateless: tapping the picker does not change the displayed time; only a new state from the
 * caller does.
 */
@Composable
fun SleepTimeScreen(
    prompt: String,
    state: SleepTimeScreenState,
    onTimePickerClick: () -> Unit,
    onNextClick: () -> Unit
) {
    // Background is applied before padding, so the surface colour also fills the padded margin.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        Arrangement.Top,
        Alignment.Start
    ) {
        Text(
            text = prompt,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.h5
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        // Shows state.time exactly as given with no formatting, for example "10 PM" in the
        // preview.
        GenericPicker(
            text = state.time,
            onClick = onTimePickerClick,
            modifier = Modifier.fillMaxWidth()
        )

        // Pushes the button to the bottom of the screen
        Spacer(Modifier.weight(1f))

        Button(
            onClick = { onNextClick() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) { Text(text = stringResource(R.string.button_next)) }
    }
}

/**
 * The preview uses fixed sample text and no-op callbacks, so tapping does nothing here.
 */
@Preview("Sleep Time - Default")
@Composable
fun SleepTimeScreenPreview() = PatternTheme {
    SleepTimeScreen(
        prompt = "What time do you normally get in bed?",
        state = SleepTimeScreenState("10 PM"),
        onTimePickerClick = {},
        onNextClick = {}
    )
}
