package com.dranelio.pattern.activity.sleepgoals

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitle
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.GenericPicker
import com.dranelio.pattern.extension.imageResource

import health.pattern.mobile.core.model.task.TaskType

/**
 * Stateless screen for choosing wake and sleep times; the pickers only raise callbacks and never
 * change state here, so the caller must show its own picker and feed the result back through
 * state.
 */
@Composable
fun SetSleepGoalsScreen(title: String,
                        prompt: String?,
                        showRoutinePrompt: Boolean,
                        state: SetSleepGoalsScreenState,
                        onShowWakeTimePicker: () -> Unit,
                        onShowSleepTimePicker: () -> Unit,
                        onSave: () -> Unit) {
    // Background comes before padding so it fills the margin too; padding comes before
    // verticalScroll so the margin stays fixed while the content scrolls inside it.
    Column(
            modifier = Modifier
                    .fillMaxSize()
                    .background(color = PatternTheme.colors.background)
                    .padding(PatternTheme.metrics.margin.root)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        // The icon comes from the task type rather than being passed in, so this header always
        // matches other setSleepGoals screens.
        TaskCompletionTitle(TaskType.setSleepGoals.imageResource, title, prompt)

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        Text(
                text = stringResource(id = R.string.sleep_goal_wake_time_prompt),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.h7
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

        Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
        ) {
            // contentDescription is null because the prompt text above already names this row, so
            // screen readers skip the icon.
            Image(
                    painter = painterResource(id = R.drawable.sleep_goal_wake),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp),
                    colorFilter = ColorFilter.tint(PatternTheme.colors.primary)
            )
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
            // A null wake time shows an empty picker rather than placeholder text.
            GenericPicker(
                    text = state.wakeTime ?: "",
                    onClick = onShowWakeTimePicker,
                    modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        Text(
                text = stringResource(id = R.string.sleep_goal_bed_time_prompt),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.h7
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

        Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
        ) {
            Image(
                    painter = painterResource(id = R.drawable.sleep_goal_sleep),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp),
                    colorFilter = ColorFilter.tint(PatternTheme.colors.primary)
            )
            Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
            // A null sleep time shows an empty picker, the same as the wake time.
            GenericPicker(
                    text = state.sleepTime ?: "",
                    onClick = onShowSleepTimePicker,
                    modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // When showRoutinePrompt is false nothing takes this slot, so the top padding goes with
        // the text.
        if (showRoutinePrompt) {
            Text(
                    text = stringResource(id = R.string.sleep_goal_routine_prompt),
                    modifier = Modifier.padding(top = PatternTheme.metrics.spacing.distinctContent.vertical),
                    color = PatternTheme.colors.onSurfaceEmphasisMedium,
                    textAlign = TextAlign.Center,
                    style = PatternTheme.typography.caption
            )
        }

        // The caller decides through state when saving is allowed; this screen never checks that
        // both times are set.
        Button(
                onClick = onSave,
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
                enabled = state.saveButtonEnabled,
        ) {
            Text(text = stringResource(id = R.string.sleep_goal_generation_go_to_plan))
        }
    }
}

@Preview
@Composable
private fun SetSleepGoalsScreenPreview() {
    PatternTheme {

    }
}
