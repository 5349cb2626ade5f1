/*
 * Draws a scrollable heart-rate entry form entirely from the passed state: a title, a "pulse bpm"
 * label, one numeric text field, a timer prompt with its button, and a save button. The screen
 * holds no state of its own beyond scroll position. Each keystroke goes out through
 * onHeartRateChange, and the field shows new text only when the caller passes back a state whose
 * heartRate carries it. The message under the field and the field's error styling both come from
 * state.error, so they always appear together.
 */
package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitle
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

/**
 * Each callback is only invoked here. Validation, the timer and saving all happen in the caller,
 * which must rebuild the state to reflect their results.
 */
@Composable
fun HeartRateManualEntryScreen(
    state: HeartRateManualEntryScreenState,
    onHeartRateChange: (String) -> Unit,
    onStartTimerClick: () -> Unit,
    onSaveClick: () -> Unit,
) {

    // These colours give the text field the same surface background as the Column, so the field
    // does not stand out as a separate filled block.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = PatternTheme.colors.surface
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root)
    ) {

        // The title is resolved from the state's StringResource on every composition. The trailing
        // argument is passed positionally as null.
        TaskCompletionTitle(
            icon = R.drawable.tracker_heartrate,
            title = state.title.resolve(),
            null
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(R.string.pulse_bpm),
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

        // With state.error null, no message is shown and isError is false. With a non-null error,
        // both the resolved message and the error colours appear.
        FormField(
            modifier = Modifier
                .padding(horizontal = PatternTheme.metrics.margin.mainContent.horizontal),
            error = state.error?.resolve(),
            content = {
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = state.heartRate,
                    textStyle = PatternTheme.typography.h4.copy(textAlign = TextAlign.Center),
                    isError = state.error != null,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    maxLines = 1,
                    onValueChange = onHeartRateChange,
                    colors = textFieldColors
                )
            }
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        Text(
            text = stringResource(R.string.hr_timer_start_label),
            modifier = Modifier
                .fillMaxWidth(),
            style = PatternTheme.typography.body1,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // This only signals the caller; this screen shows no timer itself.
        OutlinedButton(
            onClick = onStartTimerClick,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = stringResource(R.string.hr_timer_start_button))
        }

        Spacer(modifier = Modifier.weight(1f))

        // While state.saveEnabled is false the button ignores clicks, so onSaveClick is never
        // invoked.
        Button(
            onClick = onSaveClick,
            enabled = state.saveEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = PatternTheme.metrics.spacing.buttonStripTop
                )
        ) {
            Text(text = stringResource(R.string.save))
        }
    }
}

/**
 * The preview uses sample data: value "82", no error and save enabled. Its callbacks do nothing,
 * so typing in the preview never changes the shown value.
 */
@Preview
@Composable
private fun HeartRateManualEntryScreenPreview() {
    PatternTheme {
        HeartRateManualEntryScreen(
            state = HeartRateManualEntryScreenState(
                title = StringResource.forString("Heart Rate"),
                heartRate = "82",
                error = null,
                saveEnabled = true
            ),
            onSaveClick = {},
            onHeartRateChange = {},
            onStartTimerClick = {}
        )
    }
}
