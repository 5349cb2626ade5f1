/*
 * Draws the exercise skip reason screen from a single state object and keeps no state of its own.
 * Every change goes out through the three callbacks, and the caller must pass a new state for the
 * screen to show it. The whole column scrolls, so a long reason list stays reachable.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.exercise.screen.ExerciseSkipReasonScreenState

/**
 * Lists the skip reasons; the text field and the next button appear only once the other reason is
 * chosen, which the state marks with a non-null otherReason.
 */
@Composable
fun ExerciseSkipReasonScreen(
    state: ExerciseSkipReasonScreenState,
    onReasonClick: (Int) -> Unit,
    onOtherReasonChange: (String) -> Unit,
    onNextClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.listBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The question shares the scroll with the list, so it scrolls away with the rows.
        Text(
            text = stringResource(R.string.exercise_skip_reason_question),
            modifier = Modifier
                .fillMaxWidth()
                .padding(PatternTheme.metrics.margin.root),
            color = PatternTheme.colors.titleOnSurface,
            style = PatternTheme.typography.h6,
            textAlign = TextAlign.Center,
        )

        // The click reports the row's position in state.reasons.
        state.reasons.forEachIndexed { index, reason ->
            GenericListRow(
                modifier = Modifier.clickable { onReasonClick(index) },
                title = reason.resolve(),
                showDisclosureIndicator = true
            )
            // A divider follows each row, including the last one.
            Divider()
        }

        // Only null hides the field. An empty otherReason still shows the empty text field and the
        // next button.
        if (state.otherReason != null) {
            FormField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = PatternTheme.metrics.margin.root.horizontal,
                        vertical = PatternTheme.metrics.spacing.distinctContent.vertical,
                    ),
                label = stringResource(R.string.other_reason),
            ) {
                // The field shows only state.otherReason. Typing calls onOtherReasonChange, and
                // the text changes once the caller supplies a state holding it; a caller that
                // ignores the change leaves the field as it was.
                OutlinedTextField(
                    value = state.otherReason,
                    onValueChange = onOtherReasonChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = PatternTheme.typography.body1,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // onNextClick carries no text, so the caller reads the reason from its own state.
            Button(
                onClick = onNextClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PatternTheme.metrics.margin.root),
            ) {
                Text(text = stringResource(R.string.next))
            }
        }
    }
}
