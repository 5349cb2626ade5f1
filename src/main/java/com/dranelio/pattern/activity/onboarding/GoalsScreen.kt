/*
 * Draws the onboarding goal-selection screen from a GoalsScreenState and reports every user action
 * through three callbacks, without changing any state itself. Fixed goals become checkbox rows
 * that are identified to the caller only by their list index. The custom goal pairs a checkbox
 * with a single-line text field. The preview shows the update contract a caller is expected to
 * follow: keep the state in a MutableState, replace one fixed goal's checked flag by index, and
 * set the custom goal as checked exactly when its typed text is not blank.
 */
package com.dranelio.pattern.activity.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.ScrollsWhenFocused
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

@Composable
fun GoalsScreen(
    state: GoalsScreenState,
    onFixedGoalCheckedChange: (index: Int, checked: Boolean) -> Unit,
    onCustomGoalChange: (text: String) -> Unit,
    onSetGoalsClick: () -> Unit
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .background(color = PatternTheme.colors.surface)
        .padding(PatternTheme.metrics.margin.root),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // The preview passes a null logoPath, so GroupLogo has to accept a screen with no group logo.
    GroupLogo(
        logoPath = state.logoPath,
        modifier = Modifier.align(Alignment.CenterHorizontally)
    )

    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

    Text(
        modifier = Modifier.fillMaxWidth(),
        text = state.welcomeMessage.resolve(),
        color = PatternTheme.colors.onSurfaceEmphasisHigh,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.body2
    )

    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.what_s_your_goal),
        color = PatternTheme.colors.titleOnSurface,
        textAlign = TextAlign.Center,
        style = PatternTheme.typography.h5
    )

    Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

    // The remember keys are the callback and the index, so each row keeps the same lambda instance
    // across recompositions. A new lambda is built only when the callback or the row's position
    // changes.
    state.fixedGoals.forEachIndexed { i, goal ->
        val checkedChange = remember(onFixedGoalCheckedChange, i) {
            { checked: Boolean -> onFixedGoalCheckedChange(i, checked) }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Tapping anywhere on the row toggles the goal just like the checkbox does. It
                    // inverts goal.checked from the current state, so the box only changes once
                    // the caller stores the new value and recomposes.
                    onFixedGoalCheckedChange(i, !goal.checked)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(
                checked = goal.checked,
                onCheckedChange = checkedChange
            )

            Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))

            Text(
                modifier = Modifier.weight(1f),
                text = goal.text.resolve(),
                color = PatternTheme.colors.onSurfaceEmphasisHigh,
                style = PatternTheme.typography.body1
            )
        }

        Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
    }

    // Unchecking the custom goal clears its text; checking happens by typing
    val customGoalCheckedChange = remember(onCustomGoalChange) {
        { checked: Boolean ->
            if (!checked) {
                onCustomGoalChange("")
            }
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checked flag comes only from state, never from the field's contents. Because
        // customGoalCheckedChange ignores true, tapping an unchecked box does nothing; the
        // preview's caller checks it once non-blank text arrives.
        Checkbox(
            checked = state.customGoal.checked,
            onCheckedChange = customGoalCheckedChange
        )

        Spacer(Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))

        // The wrapper hands its content a Modifier, and the field must chain weight(1f) onto that
        // modifier so it fills the row's remaining width.
        ScrollsWhenFocused {
            // This is a controlled field. Each keystroke is forwarded unchanged, and the field
            // shows only what the caller stores back into state.customGoal.text; if the caller
            // ignores the callback, typing appears to have no effect.
            OutlinedTextField(
                modifier = it.weight(1f),
                value = state.customGoal.text.resolve(),
                onValueChange = onCustomGoalChange,
                textStyle = PatternTheme.typography.body1,
                placeholder = {
                    Text(stringResource(R.string.other))
                },
                maxLines = 1
            )
        }
    }

    Spacer(Modifier.weight(1f))

    // Whether the button is enabled comes straight from state.confirmActionEnabled. The screen
    // never derives it from which goals are checked.
    Button(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
        onClick = onSetGoalsClick,
        enabled = state.confirmActionEnabled
    ) {
        Text(stringResource(R.string.set_goals))
    }
}

@Preview
@Composable
private fun GoalsScreenStatePreview() {
    // The state is remembered as a MutableState so that edits made in an interactive preview
    // persist across recompositions and the screen redraws when they change.
    val state = remember {
        mutableStateOf(
            GoalsScreenState(
                logoPath = null,
                welcomeMessage = StringResource.forId(R.string.welcome_to_pattern_s, "Preview"),
                fixedGoals = listOf(
                    R.string.gain_better_health,
                    R.string.avoid_a_major_heart_event,
                    R.string.boost_in_self_confidence
                ).map { id ->
                    GoalsScreenState.GoalState(
                        checked = false,
                        text = StringResource.forId(id)
                    )
                },
                customGoal = GoalsScreenState.GoalState(
                    checked = false,
                    text = StringResource.forString("")
                ),
                confirmActionEnabled = true
            )
        )
    }

    PatternTheme {
        // These handlers mirror a real caller's updates. A fixed-goal toggle copies the list and
        // replaces one entry by index, for example index 1 set to true leaves entries 0 and 2
        // unchanged. A custom-goal edit rebuilds the goal with checked equal to text.isNotBlank(),
        // so typing "  " leaves it unchecked.
        GoalsScreen(
            state = state.value,
            onFixedGoalCheckedChange = { index, checked ->
                val goals = state.value.fixedGoals.toMutableList()
                goals[index] = goals[index].copy(checked = checked)
                state.value = state.value.copy(fixedGoals = goals)
            },
            onCustomGoalChange = { text ->
                val checked = text.isNotBlank()
                val goal = GoalsScreenState.GoalState(
                    checked = checked,
                    text = StringResource.forString(text)
                )
                state.value = state.value.copy(customGoal = goal)
            },
            onSetGoalsClick = {
            }
        )
    }
}
