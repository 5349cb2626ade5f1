/*
 * Renders a centered dialog for picking a feeding's start time and, optionally, its duration, then
 * confirming, discarding or cancelling. It keeps no state of its own. The caller supplies the
 * formatted text for each picker, and the picker rows only report taps through onShowTimePicker
 * and onShowDurationPicker, so the caller must open its own pickers and pass back updated strings.
 * The duration row and the Discard button appear only when their arguments are non-null, and
 * Confirm stays disabled while confirmEnabled is false.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.dialog.BaseDialog
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.theme.destructiveButtonColors
import com.dranelio.pattern.compose.widget.GenericPicker

@Composable
fun FeedingTimeDialog(
    startTime: String,
    duration: String?,
    confirmEnabled: Boolean,
    onShowTimePicker: () -> Unit,
    onShowDurationPicker: () -> Unit,
    onConfirm: () -> Unit,
    onDiscard: (() -> Unit)?,
    onCancel: () -> Unit,
) {
    // Dismissing the dialog from outside runs the same callback as the Cancel button. All buttons
    // sit in the content.
    BaseDialog(
        onDismissRequest = onCancel,
        content = {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.feeding_time_dialog_title),
                style = PatternTheme.typography.h6,
                color = PatternTheme.colors.titleOnSurface,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            FormField(
                label = stringResource(id = R.string.feeding_schedule_start_time)
            ) {
                // The picker shows startTime exactly as given, so any formatting must happen
                // before the string reaches this composable.
                GenericPicker(
                    text = startTime,
                    onClick = onShowTimePicker,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            if (duration != null) {
                // With duration null, neither this spacer nor the duration row is composed, and
                // the start-time row leads straight into the button strip.
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

                FormField(
                    label = stringResource(id = R.string.feeding_schedule_duration)
                ) {
                    // Taps go to onShowDurationPicker, and the shown text changes only when the
                    // caller recomposes with a new duration string.
                    GenericPicker(
                        text = duration,
                        onClick = onShowDurationPicker,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))

            Button(
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                enabled = confirmEnabled
            ) {
                // Confirm calls onConfirm only while confirmEnabled is true, and the label stays
                // the add string in every case.
                Text(text = stringResource(R.string.feeding_schedule_add))
            }

            if (onDiscard != null) {
                // Passing null for onDiscard drops this spacer and the destructive button, so
                // Confirm sits directly above Cancel with a single buttonStrip gap.
                Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))

                Button(
                    onClick = onDiscard,
                    modifier = Modifier.fillMaxWidth(),
                    colors = destructiveButtonColors()
                ) {
                    Text(text = stringResource(R.string.button_discard))
                }
            }

            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))

            OutlinedButton(
                onClick = onCancel,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.button_cancel))
            }
        }
    )
}
