/*
 * Renders a scrollable page where the user picks a duration by sliding a platform SeekBar across a
 * fixed number of positions, showing the chosen label and the labels of both ends. All displayed
 * values come from AfibDurationScreenState, and each slider move is passed to
 * onDurationValueChange. The caller is expected to send back a new state, which the update block
 * then pushes into the SeekBar. The next button only calls onNextClick.
 */
package com.dranelio.pattern.activity.afib

import android.widget.SeekBar
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

@Composable
fun AfibDurationScreen(
    state: AfibDurationScreenState,
    onDurationValueChange: (Int) -> Unit,
    onNextClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Together with the weighted spacer above the button, this shares any leftover height,
        // which keeps the main content away from the top edge.
        Spacer(modifier = Modifier.weight(1.0f))

        Text(
            text = stringResource(id = R.string.afib_episode_duration),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.titleOnSurface,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.h6
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        // Shows the label for the current position, taken from state rather than from the SeekBar,
        // so it changes only once the caller sends a new state.
        Text(
            text = state.duration.resolve(),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.h6
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        // The factory builds the SeekBar and its listener once, while the update block runs again
        // whenever the state values it reads change. Max is set to durationValueCount - 1 because
        // SeekBar positions run from 0 to max inclusive, so a count of 7 gives positions 0 to 6.
        // Max is set before progress so a new progress value is not clamped against an old,
        // smaller max.
        AndroidView(
            factory = { ctx ->
                SeekBar(ctx).apply {
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        // The fromUser flag (p2) is not checked, so setting progress in the update
                        // block also reports the value back through onDurationValueChange.
                        override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
                            onDurationValueChange(progress)
                        }

                        // The listener interface requires this override, and touch start and stop
                        // need no handling here.
                        override fun onStartTrackingTouch(p0: SeekBar?) {
                            // no op
                        }

                        override fun onStopTrackingTouch(p0: SeekBar?) {
                            // no op
                        }
                    })
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { seekBar ->
                seekBar.max = state.durationValueCount - 1
                seekBar.progress = state.durationValue
            }
        )
        // Caption row for the slider's two ends.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = state.lowerBound.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.caption
            )
            // Pushes the upper-bound caption to the right edge so the two captions sit under
            // opposite ends of the slider.
            Spacer(modifier = Modifier.weight(1.0f))
            Text(
                text = state.upperBound.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.caption
            )
        }

        Spacer(modifier = Modifier.weight(1.0f))

        // The top padding separates the button strip from the content above.
        Button(
            onClick = onNextClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
        ) {
            Text(text = stringResource(id = R.string.button_next_title))
        }
    }
}

@Composable
@Preview(widthDp = 300, heightDp = 600)
private fun AfibDurationScreenPreview() {
    PatternTheme {
        // With durationValueCount 7 and durationValue 3, the SeekBar gets max 6 and shows its
        // thumb at position 3, the middle of 0 to 6.
        AfibDurationScreen(
            state = AfibDurationScreenState(
                duration = StringResource.forPluralId(R.plurals.afib_duration_days, 1, 1),
                durationValue = 3,
                durationValueCount = 7,
                lowerBound = StringResource.forString("1>7"),
                upperBound = StringResource.forString("3-6 months")
            ),
            onDurationValueChange = {},
            onNextClick = {}
        )
    }
}
