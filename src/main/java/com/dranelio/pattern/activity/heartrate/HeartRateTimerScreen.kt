/*
 * Runs a guided heart-rate counting screen. It waits while the user finds their pulse, counts down
 * 3-2-1, fills a ring linearly over the given duration, shows a stop message, and then calls the
 * done callback. The public composable builds the starting state and delegates to the internal
 * one. The internal one keeps the countdown text, message and progress in remembered state and
 * passes them to startTimerSequence. The sequence starts when the screen enters composition and
 * starts again from its reset step each time the button is pressed, after cancelling the run
 * recorded in launchJob.
 */
package com.dranelio.pattern.activity.heartrate

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.resource.StringResource

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.threeten.bp.Duration

@Composable
fun HeartRateTimerScreen(timerDuration: Duration, onTimerDone: () -> Unit) {
    // Blank countdown and the find-pulse message match the values startTimerSequence writes in its
    // reset step, so the first frame already agrees with the sequence's first phase.
    val initialState =
        HeartRateTimerScreenInitialState(
            countDown = "",
            message = StringResource.forId(R.string.hr_find_pulse),
            progress = 0f
        )
    HeartRateTimerScreen(initialState, timerDuration, onTimerDone)
}

/**
 * The starting state only seeds the remembered values on first composition; because remember has
 * no keys, a later change to initialState is ignored.
 */
@Composable
internal fun HeartRateTimerScreen(
    initialState: HeartRateTimerScreenInitialState,
    timerDuration: Duration,
    onTimerDone: () -> Unit
) {
    val countDown = remember { mutableStateOf(initialState.countDown) }
    val message = remember { mutableStateOf(initialState.message) }
    // An Animatable rather than plain state, so the sequence can snap it to zero and animate it.
    // Reading progress.value during composition redraws the ring on each animation frame.
    val progress = remember { Animatable(initialState.progress) }

    // Define the coroutine scope for launching actions on button click
    val coroutineScope = rememberCoroutineScope()
    // Holds the running sequence so that both the button and the launch effect can cancel it
    // before starting another; it stays null until the first launch.
    val launchJob: MutableState<Job?> = remember { mutableStateOf(null) }

    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(PatternTheme.colors.surface)
                .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This weighted spacer and the one below the message share the leftover height equally,
        // which centres the ring and message vertically.
        Spacer(Modifier.weight(1f))
        // Both indicators fill the same 240 dp box, so the second is drawn exactly on top of the
        // first.
        Box(
            modifier = Modifier.size(240.dp).align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            // Circular progress bar
            CircularProgressIndicator(
                progress = 1f,
                modifier = Modifier.fillMaxWidth(),
                color = PatternTheme.colors.primaryVariant,
                strokeWidth = 15.dp
            )
            // Drawn after the full-ring track, so the animated arc paints over it and the
            // uncovered part shows the track colour.
            CircularProgressIndicator(
                progress = progress.value,
                modifier = Modifier.fillMaxWidth(),
                strokeWidth = 15.dp
            )

            Text(
                text = countDown.value,
                modifier = Modifier.align(Alignment.Center),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.h1
            )
        }
        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        Text(
            text = message.value.resolve(),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.h6
        )
        Spacer(Modifier.weight(1f))
        // The old run is cancelled and the new one resets every state value itself, so pressing
        // mid-countdown restarts from the find-pulse phase.
        OutlinedButton(
            onClick = {
                launchJob.value?.cancel()
                launchJob.value = coroutineScope.launch {
                    startTimerSequence(
                        countDown,
                        message,
                        progress,
                        timerDuration,
                        onTimerDone
                    )
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = stringResource(R.string.hr_reset_timer))
        }
    }
    // Automatically start the timer sequence when the screen is loaded
    LaunchedEffect(true) {
        // The constant key makes this effect run once per entry into composition, not on
        // recomposition; the launched child belongs to the effect's scope and is cancelled when
        // the screen leaves composition.
        launchJob.value?.cancel()
        launchJob.value = launch {
            startTimerSequence(
                countDown,
                message,
                progress,
                timerDuration,
                onTimerDone
            )
        }
    }
}

/**
 * Fixed phase lengths. With a 30 s timer, counting starts after 3 + 3 × 1 = 6 s, and onTimerDone
 * fires about 6 + 30 + 1 = 37 s after the sequence starts.
 */
private val findYourPulseDuration = Duration.ofSeconds(3)
private val countDownStepDuration = Duration.ofSeconds(1)
private val stopDuration = Duration.ofSeconds(1)

private suspend fun startTimerSequence(
    countDown: MutableState<String>,
    message: MutableState<StringResource>,
    progress: Animatable<Float, AnimationVector1D>,
    timerDuration: Duration,
    onTimerDone: () -> Unit
) {
    // Reset UI
    countDown.value = ""
    message.value = StringResource.forId(R.string.hr_find_pulse)
    // snapTo sets zero at once without animating, so a restart never shows the ring draining back.
    progress.snapTo(0f)

    // Find your pulse...
    delay(findYourPulseDuration.toMillis())

    // Start count down
    countDown.value = "3"
    message.value = StringResource.forId(R.string.hr_get_ready)
    delay(countDownStepDuration.toMillis())
    countDown.value = "2"
    delay(countDownStepDuration.toMillis())
    countDown.value = "1"
    delay(countDownStepDuration.toMillis())

    // Count as long as the timer is set
    countDown.value = ""
    message.value = StringResource.forId(R.string.hr_start_counting)
    // Linear easing makes the filled fraction track elapsed time; with 30 s the ring is half full
    // at 15 s.
    val animationResult =
        progress.animateTo(1f, tween(
            durationMillis = timerDuration.toMillis().toInt(),
            easing = LinearEasing,
        ))
    // Finished is the end reason only when the animation reached its target of 1f.
    val animationCompleted = animationResult.endReason == AnimationEndReason.Finished

    // Stop message
    message.value = StringResource.forId(R.string.hr_stop)

    // Keep the stop message on screen for the stop duration
    delay(stopDuration.toMillis())

    // Proceed with onTimerDone only if the progress animation ran to its end
    if (animationCompleted) {
        // Called only after the stop delay, so the stop message stays visible for its full second
        // before the caller moves on.
        onTimerDone()
    }
}

/**
 * Each preview pins the starting state of one phase: find pulse, get ready at 3, counting at half
 * progress, and stop.
 */
@ThemeTypePreviews
@Composable
private fun HeartRateTimerScreenPreview1() {
    PatternTheme {
        HeartRateTimerScreen(
            HeartRateTimerScreenInitialState(
                countDown = "",
                message = StringResource.forId(R.string.hr_find_pulse),
                progress = 0f
            ),
            timerDuration = Duration.ofSeconds(30),
            {}
        )
    }
}

@ThemeTypePreviews
@Composable
private fun HeartRateTimerScreenPreview2() {
    PatternTheme {
        HeartRateTimerScreen(
            HeartRateTimerScreenInitialState(
                countDown = "3",
                message = StringResource.forId(R.string.hr_get_ready),
                progress = 0f
            ),
            timerDuration = Duration.ofSeconds(30),
            {}
        )
    }
}

@ThemeTypePreviews
@Composable
private fun HeartRateTimerScreenPreview3() {
    PatternTheme {
        // Progress 0.5f shows the ring half filled during the counting phase.
        HeartRateTimerScreen(
            HeartRateTimerScreenInitialState(
                countDown = "",
                message = StringResource.forId(R.string.hr_start_counting),
                progress = 0.5f
            ),
            timerDuration = Duration.ofSeconds(30),
            {}
        )
    }
}

@ThemeTypePreviews
@Composable
private fun HeartRateTimerScreenPreview4() {
    PatternTheme {
        HeartRateTimerScreen(
            HeartRateTimerScreenInitialState(
                countDown = "",
                message = StringResource.forId(R.string.hr_stop),
                progress = 0f
            ),
            timerDuration = Duration.ofSeconds(30),
            {}
        )
    }
}
