/*
 * Asks the user how many exercises they completed and offers three answers: all, some and none.
 * Each answer is wired straight to its own callback, and the caller decides what each choice does.
 * The screen keeps no state. It lays out a scrollable, full-screen Column with a centered question
 * above a strip of full-width buttons.
 */
package com.dranelio.pattern.activity.exercise

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme

@Composable
fun ExerciseBulkCompletionScreen(
    onAllClick: () -> Unit,
    onSomeClick: () -> Unit,
    onNoneClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root)
    ) {
        Text(
            text = stringResource(id = R.string.exercise_completion_question),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.h6,
            color = PatternTheme.colors.titleOnSurface
        )

        Spacer(modifier = Modifier.weight(1f))

        // Uses the larger buttonStripTop gap to set the button strip apart from the question. The
        // next two buttons use the smaller buttonStrip.vertical gap between each other.
        Button(
            modifier = Modifier.fillMaxWidth().padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            onClick = onAllClick
        ) {
            Text(text = stringResource(id = R.string.all))
        }
        Button(
            modifier = Modifier.fillMaxWidth().padding(
                top = PatternTheme.metrics.spacing.buttonStrip.vertical
            ),
            onClick = onSomeClick
        ) {
            Text(text = stringResource(id = R.string.some))
        }
        // Outlined rather than filled, so the none answer gets less visual emphasis than the all
        // and some answers.
        OutlinedButton(
            modifier = Modifier.fillMaxWidth().padding(
                top = PatternTheme.metrics.spacing.buttonStrip.vertical
            ),
            onClick = onNoneClick
        ) {
            Text(text = stringResource(id = R.string.none))
        }
    }
}

@Preview
@Composable
private fun ExerciseBulkCompletionScreenPreview() {
    PatternTheme {
        // The preview passes empty lambdas, so tapping any of the three buttons does nothing here.
        ExerciseBulkCompletionScreen(onAllClick = {}, onNoneClick = {}, onSomeClick = {})
    }
}
