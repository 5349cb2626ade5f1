/*
 * Shows a scrollable screen with a centred question, one checkbox row per exercise type in an
 * ExercisePartialCompletionScreenState, and a full-width Next button. The composable keeps no
 * selection of its own. Each row is ticked only when its index is in selectedExerciseTypeIndices.
 * A tap reports the index through onExerciseTypeClick, so a tick only changes once the caller
 * passes in a new state with an updated index set.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.exercise.screen.ExercisePartialCompletionScreenState

/**
 * onExerciseTypeClick receives the zero-based position of the row in state.exerciseTypes, not a
 * value from the exercise type itself.
 */
@Composable
fun ExercisePartialCompletionScreen(
    state: ExercisePartialCompletionScreenState,
    onExerciseTypeClick: (Int) -> Unit,
    onNextClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.listBackground)
            .padding(vertical = PatternTheme.metrics.margin.root.vertical),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.exercise_skip_question),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PatternTheme.metrics.margin.root.horizontal),
            color = PatternTheme.colors.titleOnSurface,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.h6
        )

        Spacer(
            modifier = Modifier
                .height(PatternTheme.metrics.spacing.distinctContent.vertical),
        )

        // Selection is matched by list position, so the index set must line up with the order of
        // exerciseTypes. For example, with three types and a set of {2}, only the third row is
        // ticked. Tapping the row and toggling its checkbox both send the same index.
        state.exerciseTypes.forEachIndexed { index, exerciseType ->
            GenericListRow(
                title = { Text(exerciseType.resolve()) },
                modifier = Modifier.clickable { onExerciseTypeClick(index) },
                trailingContent = {
                    Checkbox(
                        checked = index in state.selectedExerciseTypeIndices,
                        onCheckedChange = { onExerciseTypeClick(index) },
                    )
                },
            )

            // A divider follows every row, including the last one.
            Divider()
        }

        Spacer(Modifier.weight(1f))

        // The padding sets no bottom value, so the space below the button comes from the column's
        // vertical root padding.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = PatternTheme.metrics.margin.root.horizontal,
                    top = PatternTheme.metrics.spacing.buttonStripTop,
                    end = PatternTheme.metrics.margin.root.horizontal,
                ),
            onClick = onNextClick,
            content = { Text(stringResource(R.string.button_next)) }
        )
    }
}

/**
 * The preview uses an empty list and an empty set, so it renders only the question, the spacers
 * and the Next button.
 */
@Preview
@Composable
private fun ExercisePartialCompletionScreenPreview() {
    PatternTheme {
        ExercisePartialCompletionScreen(
            state = ExercisePartialCompletionScreenState(
                exerciseTypes = emptyList(),
                selectedExerciseTypeIndices = emptySet(),
            ),
            onExerciseTypeClick = {},
            onNextClick = {},
        )
    }
}
