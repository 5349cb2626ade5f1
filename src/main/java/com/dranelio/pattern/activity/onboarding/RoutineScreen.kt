/*
 * Renders the onboarding step where the user reviews wake, bed, lunch and dinner times and
 * confirms them. RoutineScreen holds no state of its own: it draws whatever RoutineScreenState it
 * is given and reports taps through three callbacks, leaving the caller to produce the next state.
 * The preview keeps that state locally and shows the expected loop: confirming sets a validation
 * error, which opens a dialog, and dismissing sets the error back to null.
 */
package com.dranelio.pattern.activity.onboarding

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

@Composable
fun RoutineScreen(
    state: RoutineScreenState,
    onShowTimePicker: (DailyRoutineState.Component) -> Unit,
    onConfirmRoutine: () -> Unit,
    onDismissValidationDialog: () -> Unit
) {
    // Scrolling is applied before padding, so the root margin scrolls along with the content
    // rather than staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = state.title.resolve(),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.titleOnSurface,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.h5
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        // A tap on any time component is passed directly to onShowTimePicker along with that
        // component, so picking and storing the new time is left entirely to the caller.
        state.dailyRoutine.let { routine ->
            DailyRoutineInputs(
                state = routine,
                onComponentClick = onShowTimePicker
            )
        }
        // The detail text and its leading spacer appear only when promptDetail is non-null, so no
        // extra gap is left when it is absent.
        state.promptDetail?.let { promptDetail ->
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            Text(
                text = promptDetail.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.body1
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        Button(
            onClick = onConfirmRoutine,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) {
            Text(text = "Confirm Routine")
        }
    }

    // The dialog sits outside the Column and is shown whenever routineValidationError is non-null.
    // It stays open until the caller clears that field in response to onDismissValidationDialog.
    state.routineValidationError?.let { error ->
        MessageDialog(
            message = error.resolve(),
            onDismissRequest = onDismissValidationDialog
        )
    }
}

@Preview
@Composable
private fun RoutineScreenPreview() {
    // Holding the state in remember lets the preview callbacks replace it through copy, so the
    // error dialog can be opened and dismissed in an interactive preview.
    var state by remember {
        mutableStateOf(
            RoutineScreenState(
                title = StringResource.forId(R.string.onboarding_routine_title),
                promptDetail = StringResource.forId(R.string.onboarding_routine_detail),
                dailyRoutine = DailyRoutineState(
                    wakeBedPrompt = StringResource.forId(R.string.onboarding_routine_wake_bed_prompt),
                    lunchDinnerPrompt = StringResource.forId(R.string.onboarding_routine_lunch_dinner_prompt),
                    wakeTime = "08:00 AM",
                    bedTime = "12:00 AM",
                    lunchTime = "07:00 PM",
                    dinnerTime = "10:00 PM"
                ),
                routineValidationError = null
            )
        )
    }

    PatternTheme {
        RoutineScreen(
            state = state,
            onShowTimePicker = {},
            onConfirmRoutine = {
                state = state.copy(routineValidationError = StringResource.forString("Fake validation error"))
            },
            onDismissValidationDialog = { state = state.copy(routineValidationError = null) }
        )
    }
}
