/*
 * Draws a scrollable AFib heart-rate entry form from an AfibHeartRateScreenState and reports user
 * actions through three callbacks. Apart from the scroll position, it holds no state of its own.
 * Each keystroke goes out through onHeartRateChange, and the field shows only the heartRate the
 * caller passes back, so typed text appears once the caller updates the state. The error message
 * and whether Next is enabled also come from that state, so the caller decides validation and
 * navigation.
 */
package com.dranelio.pattern.activity.afib

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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

@Composable
fun AfibHeartRateScreen(
    state: AfibHeartRateScreenState,
    onHeartRateChange: (String) -> Unit,
    onNextClick: () -> Unit,
    onDontKnowClick: () -> Unit,
) {
    // verticalScroll comes before background and padding, so the surface colour and root margin
    // apply to the scrolled content and move with it rather than staying fixed to the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.afib_episode_heart_rate),
            modifier = Modifier
                .fillMaxWidth(),
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.titleOnSurface,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        Text(
            text = stringResource(id = R.string.pulse_bpm),
            modifier = Modifier
                .fillMaxWidth(),
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

        // A non-null error is resolved to text for FormField and also turns on the TextField's
        // error styling below, so both follow the same value; a null error clears both at once.
        FormField(
            modifier = Modifier.padding(horizontal = PatternTheme.metrics.margin.mainContent.horizontal),
            error = state.error?.resolve(),
        ) {
            // onValueChange hands over the raw text unchanged; KeyboardType.Number only requests a
            // numeric keyboard and does not filter characters, so any parsing or range checking
            // must happen in the caller.
            TextField(
                value = state.heartRate,
                onValueChange = onHeartRateChange,
                modifier = Modifier
                    .fillMaxWidth(),
                textStyle = PatternTheme.typography.h4.copy(
                    textAlign = TextAlign.Center,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                ),
                maxLines = 1,
                isError = state.error != null,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = PatternTheme.colors.surface,
                ),
            )
        }

        // This is the column's only weighted child, so any leftover height goes to it, which
        // places the two buttons beneath it.
        Spacer(modifier = Modifier.weight(1f))

        // The screen never derives nextEnabled from heartRate or error itself; Next stays disabled
        // until the caller sets the flag.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            enabled = state.nextEnabled,
            onClick = onNextClick,
        ) {
            Text(
                text = stringResource(id = R.string.button_next),
            )
        }
        // Unlike Next, this button has no enabled flag, so it can be pressed whatever the state
        // holds.
        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStrip.vertical),
            onClick = onDontKnowClick,
        ) {
            Text(
                text = stringResource(id = R.string.button_i_dont_know),
            )
        }
    }
}

@Composable
@Preview
private fun AfibHeartRateScreenPreview() {
    PatternTheme {
    }
}
