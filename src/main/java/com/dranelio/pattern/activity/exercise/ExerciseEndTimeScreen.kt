/*
 * Shows the screen where the user sets an exercise's end time, with an illustration, a picker
 * field with its validation message, and a Next button. Every value it displays comes from
 * ExerciseEndTimeScreenState, and every user action goes out through a callback, so the caller
 * owns all state changes and this composable only reflects them. setInitialEndTime is called once,
 * after the screen first enters composition.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.exercise.screen.ExerciseEndTimeScreenState

@Composable
fun ExerciseEndTimeScreen(
    state: ExerciseEndTimeScreenState,
    setInitialEndTime: () -> Unit,
    onDateTimePickerClick: () -> Unit,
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
        val spacing = PatternTheme.metrics.spacing

        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.tracker_exercise),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        // resolve() is called only when endTimeError is non-null, and a null error leaves the
        // field without a message.
        FormField(
            label = stringResource(R.string.exercise_record_end),
            error = state.endTimeError?.resolve(),
        ) {
            // isError uses the same null check as the field's error text, so the picker border
            // and the message always appear together.
            GenericPicker(
                text = state.endTime.resolve(),
                onClick = onDateTimePickerClick,
                modifier = Modifier.fillMaxWidth(),
                isError = state.endTimeError != null,
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // The button does no validation itself; checking the end time and moving on are left to
        // onNextClick.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = spacing.buttonStripTop),
            onClick = onNextClick,
        ) {
            Text(text = stringResource(R.string.next))
        }
    }

    // The constant key means the effect is not relaunched on recomposition; it runs again only if
    // the screen leaves and re-enters composition. Because it runs after the first composition,
    // the first frame shows whatever endTime the state already holds.
    LaunchedEffect(true) {
        setInitialEndTime()
    }
}

@Preview
@Composable
private fun ExerciseEndTimeScreenPreview() {
    PatternTheme {
    }
}
