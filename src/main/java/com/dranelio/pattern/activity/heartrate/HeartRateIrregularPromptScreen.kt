/*
 * Shows a yes/no question about whether the heart rate was irregular, with a two-segment picker
 * and a Continue button. The screen only displays the state it is given and reports picks and
 * Continue presses through its callbacks. A preview renders it in the unanswered state.
 */
package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.background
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.SegmentedPicker

@Composable
fun HeartRateIrregularPromptScreen(
    state: HeartRateIrregularPromptScreenState,
    onIsIrregularChange: (Boolean) -> Unit,
    onContinueClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(PatternTheme.colors.surface)
            .padding(PatternTheme.metrics.margin.root),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Together with the weighted spacer after the picker, this splits any leftover height so
        // the question and picker sit above a bottom-aligned button.
        Spacer(modifier = Modifier.weight(1.0f))

        Text(
            text = stringResource(id = R.string.hr_irregular_prompt),
            modifier = Modifier.fillMaxWidth(),
            color = PatternTheme.colors.titleOnSurface,
            textAlign = TextAlign.Center,
            style = PatternTheme.typography.h6
        )

        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))

        // Order matters: index 0 means No and index 1 means Yes, and the selection mapping and
        // click handler below both rely on it.
        val options = listOf(
            stringResource(R.string.uc_no),
            stringResource(R.string.uc_yes)
        )

        SegmentedPicker(
            items = options,
            selectedIndex = state.isIrregular?.let { if (it) 1 else 0 },
            onItemClick = { selectedIndex ->
                onIsIrregularChange(selectedIndex == 1)
            }
        )

        Spacer(modifier = Modifier.weight(1.0f))

        // Whether Continue can be pressed comes entirely from continueEnabled in the given state;
        // the screen does not derive it from isIrregular.
        Button(
            onClick = onContinueClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            enabled = state.continueEnabled,
            content = {
                Text(text = stringResource(id = R.string.uc_continue))
            }
        )
    }
}

// region Previews

@Preview(showBackground = true)
@Composable
private fun HeartRateIrregularPromptScreenPreview() {
    PatternTheme {
        // The preview uses the unanswered state, with no-op callbacks.
        HeartRateIrregularPromptScreen(
            state = HeartRateIrregularPromptScreenState(isIrregular = null, continueEnabled = false),
            onIsIrregularChange = {},
            onContinueClick = {}
        )
    }
}

// endregion
