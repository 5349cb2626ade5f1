/*
 * Renders an exercise summary screen from an ExerciseSummaryScreenState and hands every user
 * action back to the caller through lambdas. One composable lays out a scrolling column: a
 * centered prompt and image, an optional start-time picker, an optional list of exercise names,
 * then a primary button and an optional text button. The optional pieces show only when their
 * state fields are non-null or non-empty, so the caller controls the layout by shaping the state.
 * When a start time is present, setInitialStartTime runs each time that block enters composition,
 * and picker and button presses go out through the other callbacks.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.exercise.screen.ExerciseSummaryScreenState
import health.pattern.mobile.core.resource.StringResource

@Composable
internal fun ExerciseSummaryScreen(
    state: ExerciseSummaryScreenState,
    setInitialStartTime: () -> Unit,
    onDateTimePickerClick: () -> Unit,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
) {
    // Background and padding come after verticalScroll, so they apply to the scrolled content and
    // move with it rather than staying fixed around the viewport.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
    ) {
        // The prompt is a StringResource and must be resolved in composition before Text can show
        // it.
        Text(
            text = state.prompt.resolve(),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.titleOnSurface,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.h6,
        )
        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        Image(
            painter = painterResource(R.drawable.tracker_exercise),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // The whole picker block, including its LaunchedEffect, exists only while startTime is
        // non-null; inside it, `it` is that non-null value.
        state.startTime?.let {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            // A non-null startTimeError both supplies the FormField message and sets the picker's
            // isError flag below, so the two stay in step.
            FormField(
                label = stringResource(R.string.exercise_record_start),
                error = state.startTimeError?.resolve(),
            ) {
                GenericPicker(
                    text = it.resolve(),
                    onClick = onDateTimePickerClick,
                    modifier = Modifier.fillMaxWidth(),
                    isError = state.startTimeError != null,
                )
            }

            // Keyed on the constant true, this effect does not restart on recomposition as state
            // changes. It runs again only if startTime turns null and later non-null, because the
            // block leaves and re-enters composition.
            LaunchedEffect(true) {
                setInitialStartTime()
            }
        }

        // An empty list hides the heading and both spacers, so the image is followed directly by
        // the buttons or the picker.
        if (state.exerciseNames.isNotEmpty()) {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            Text(
                text = stringResource(R.string.exercise_list_title),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.h7,
            )

            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

            // The smaller related-content spacer goes only between names. With two names there is
            // one spacer, before index 1, and none above the first.
            state.exerciseNames.forEachIndexed { index, name ->
                if (index > 0) {
                    Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
                }

                Text(
                    text = name,
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                )
            }
        }

        Spacer(modifier = Modifier.weight(1f))

        // The primary button always shows. Its label comes from primaryAction, which, unlike
        // secondaryAction, is not nullable here.
        Button(
            onClick = onPrimaryButtonClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop)
        ) {
            Text(state.primaryAction.resolve())
        }

        // Without a secondaryAction the text button and its top padding are left out entirely,
        // rather than shown disabled.
        state.secondaryAction?.let {
            TextButton(
                onClick = onSecondaryButtonClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = PatternTheme.metrics.spacing.buttonStrip.vertical)
            ) {
                Text(it.resolve())
            }
        }
    }
}

/**
 * Baseline preview with no startTime, so the picker branch and its LaunchedEffect are skipped.
 */
@Preview
@Composable
private fun ExerciseSummaryScreenPreview() {
    PatternTheme {
        ExerciseSummaryScreen(
            state = ExerciseSummaryScreenState(
                prompt = StringResource.forString("How was this exercise?"),
                exerciseNames = listOf("10-Minute Walk", "Push-Ups"),
                primaryAction = StringResource.forString("Done"),
                secondaryAction = StringResource.forString("Skip Exercise"),
            ),
            setInitialStartTime = {},
            onDateTimePickerClick = {},
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {},
        )
    }
}

/**
 * Setting startTime turns on the picker branch. The no-op setInitialStartTime lets the effect run
 * in the preview without side effects.
 */
@Preview
@Composable
private fun ExerciseSummaryScreenStartTimePreview() {
    PatternTheme {
        ExerciseSummaryScreen(
            state = ExerciseSummaryScreenState(
                prompt = StringResource.forString("How was this exercise?"),
                exerciseNames = listOf("10-Minute Walk", "Push-Ups"),
                startTime = StringResource.forString("Jul 16, 2024 at 12:33PM"),
                primaryAction = StringResource.forString("Done"),
                secondaryAction = StringResource.forString("Skip Exercise"),
            ),
            setInitialStartTime = {},
            onDateTimePickerClick = {},
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {},
        )
    }
}

/**
 * Covers the layout where only the primary button follows the exercise list.
 */
@Preview
@Composable
private fun ExerciseSummaryScreenNoSkipPreview() {
    PatternTheme {
        // A null secondaryAction shows the screen with only the primary button.
        ExerciseSummaryScreen(
            state = ExerciseSummaryScreenState(
                prompt = StringResource.forString("How was this exercise?"),
                exerciseNames = listOf("10-Minute Walk", "Push-Ups"),
                primaryAction = StringResource.forString("Done"),
                secondaryAction = null,
            ),
            setInitialStartTime = {},
            onDateTimePickerClick = {},
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {},
        )
    }
}

/**
 * An empty exerciseNames list together with a null secondaryAction gives the smallest layout:
 * prompt, image and the primary button.
 */
@Preview
@Composable
private fun ExerciseSummaryScreenNoExercisesPreview() {
    PatternTheme {
        ExerciseSummaryScreen(
            state = ExerciseSummaryScreenState(
                prompt = StringResource.forString("How was this exercise?"),
                exerciseNames = emptyList(),
                primaryAction = StringResource.forString("Done"),
                secondaryAction = null,
            ),
            setInitialStartTime = {},
            onDateTimePickerClick = {},
            onPrimaryButtonClick = {},
            onSecondaryButtonClick = {},
        )
    }
}
