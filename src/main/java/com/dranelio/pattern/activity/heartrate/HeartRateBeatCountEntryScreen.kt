/*
 * Renders a stateless Compose screen where the user types a beat count and sees the heart rate
 * worked out from it. Every shown value comes from HeartRateBeatCountEntryScreenState, and edits
 * and the save tap leave only through the two callbacks. The caller therefore owns the state and
 * must pass each new beatCount back in before the field shows what was typed. A preview draws the
 * screen with sample values.
 */
package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

@Composable
fun HeartRateBeatCountEntryScreen(
  state: HeartRateBeatCountEntryScreenState,
  onBeatCountChange: (String) -> Unit,
  onSaveClick: () -> Unit,
) =
  Column(
    modifier =
      Modifier.fillMaxSize()
        .verticalScroll(rememberScrollState())
        .background(PatternTheme.colors.surface)
        .padding(PatternTheme.metrics.margin.root)
  ) {
    Text(
      stringResource(R.string.hr_beat_count),
      modifier = Modifier.fillMaxWidth(),
      color = PatternTheme.colors.titleOnSurface,
      textAlign = TextAlign.Center,
      style = PatternTheme.typography.h6,
    )

    Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

    // The resolved error text goes to FormField, and the same null check on state.error sets
    // isError on the TextField, so the message and the field's error styling always appear
    // together.
    FormField(
      modifier = Modifier.padding(horizontal = PatternTheme.metrics.margin.mainContent.horizontal),
      error = state.error?.resolve(),
    ) {
      Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
        // The field is controlled, so keystrokes reach onBeatCountChange and show only after the
        // caller updates state.beatCount. KeyboardType.Number only picks the soft keyboard and
        // does not filter input, so the callback can still receive non-digit text, for example
        // from a paste.
        TextField(
          value = state.beatCount,
          onValueChange = onBeatCountChange,
          modifier = Modifier.weight(1f),
          textStyle = PatternTheme.typography.h4.copy(textAlign = TextAlign.Center),
          isError = state.error != null,
          keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
          maxLines = 1,
          colors =
            TextFieldDefaults.textFieldColors(backgroundColor = PatternTheme.colors.surface),
        )

        Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))

        // The computed rate sits above its unit label, and because the Row aligns to the bottom,
        // this pair lines up with the bottom of the text field.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
          Text(
            state.calculatedHeartRate.resolve(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.h6,
          )
          Text(
            stringResource(R.string.hr_bpm),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.h6,
          )
        }
      }
    }

    Spacer(Modifier.weight(1f))

    // Whether Save can be pressed is left entirely to state.saveEnabled, because this screen does
    // not check beatCount or error itself.
    Button(
      onClick = onSaveClick,
      modifier =
        Modifier.fillMaxWidth().padding(top = PatternTheme.metrics.spacing.buttonStripTop),
      enabled = state.saveEnabled,
    ) {
      Text(stringResource(R.string.action_save))
    }
  }

@Preview
@Composable
private fun HeartRateBeatCountEntryScreenPreview() {
  PatternTheme {
    // Uses sample state with no error and Save enabled, so the preview shows the normal entry
    // layout.
    HeartRateBeatCountEntryScreen(
      HeartRateBeatCountEntryScreenState(
        beatCount = "12",
        calculatedHeartRate = StringResource.forString("72"),
        error = null,
        saveEnabled = true,
      ),
      onBeatCountChange = {},
      onSaveClick = {},
    )
  }
}
