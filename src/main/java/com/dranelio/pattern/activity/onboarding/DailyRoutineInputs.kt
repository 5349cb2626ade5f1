/*
 * Lays out the onboarding daily-routine inputs: four time fields (wake, bed, lunch, dinner) in two
 * side-by-side rows, each row optionally introduced by a prompt. All displayed values come from a
 * DailyRoutineState, and the times are shown as already-formatted strings. Taps do not change
 * anything here. Each field only reports which DailyRoutineState.Component was tapped through
 * onComponentClick, so the caller has to open an editor and supply a new state.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.resource.StringResource

/**
 * Stateless: recomposes from state alone, and the only output is one onComponentClick call per
 * tap, tagged with the tapped field's Component value.
 */
@Composable fun DailyRoutineInputs(
    state: DailyRoutineState,
    onComponentClick: (DailyRoutineState.Component) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no wake/bed prompt, both the text and the gap after it are skipped, so the wake/bed
        // row sits at the top of the column.
        state.wakeBedPrompt?.let {
            Text(
                text = it.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.body1
            )
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
        }

        // Bottom alignment lines up the two pickers even if one title wraps taller than the other.
        // Giving both children weight(1f) splits the width left after the fixed spacer into equal
        // halves.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            DailyRoutineComponent(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.routine_wake,
                title = stringResource(id = R.string.wake_time),
                time = state.wakeTime,
                onTimeClick = { onComponentClick(DailyRoutineState.Component.WakeTime) }
            )
            Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            DailyRoutineComponent(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.routine_bed,
                title = stringResource(id = R.string.bed_time),
                time = state.bedTime,
                onTimeClick = { onComponentClick(DailyRoutineState.Component.BedTime) }
            )
        }

        // Here the spacer is placed before the prompt, unlike the wake/bed prompt, because the
        // unconditional spacer below always follows. With a prompt, the rows are separated by gap,
        // prompt, gap. Without one, a single gap remains instead of two stacked gaps.
        state.lunchDinnerPrompt?.let {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))
            Text(
                text = it.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.body1
            )
        }
        // Always emitted, so the lunch/dinner row is never flush against the row or prompt above
        // it.
        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            DailyRoutineComponent(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.routine_lunch,
                title = stringResource(id = R.string.lunch_time),
                time = state.lunchTime,
                onTimeClick = { onComponentClick(DailyRoutineState.Component.LunchTime) }
            )
            Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            DailyRoutineComponent(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.routine_dinner,
                title = stringResource(id = R.string.dinner_time),
                time = state.dinnerTime,
                onTimeClick = { onComponentClick(DailyRoutineState.Component.DinnerTime) }
            )
        }
    }
}

/**
 * Design-time preview only: fills every field with a placeholder prompt and time, on a black
 * background, and passes a click callback that does nothing.
 */
@Preview
@Composable private fun DailyRoutineInputsPreview() {
    PatternTheme {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .fillMaxWidth()
                .background(Color.Black)
        ) {
            val state = DailyRoutineState(
                wakeBedPrompt = StringResource.forString("Prompt"),
                wakeTime = "12:34 AM",
                bedTime = "12:34 AM",
                lunchDinnerPrompt = StringResource.forString("Prompt"),
                lunchTime = "12:34 PM",
                dinnerTime = "12:34 PM",
            )
            DailyRoutineInputs(state, {})
        }
    }
}

/**
 * One labelled time field: an icon-and-title header, then a full-width GenericPicker showing time
 * that forwards taps to onTimeClick.
 */
@Composable private fun DailyRoutineComponent(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    title: String,
    time: String,
    onTimeClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, which is why contentDescription is null; the title text
            // beside it carries the meaning. It is tinted with the theme's primary color at a
            // fixed 24dp size.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(PatternTheme.colors.primary)
            )
            Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
            Text(
                text = title,
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.h7
            )
        }
        // Uses the tightest spacing tier, so the header reads as belonging to the picker below it.
        Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))
        GenericPicker(
            text = time,
            onClick = onTimeClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
