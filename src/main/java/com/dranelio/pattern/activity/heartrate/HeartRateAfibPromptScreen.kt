/*
 * Draws a one-question screen with a centered title, a two-option no/yes picker and a full-width
 * continue button. It is stateless: it reads the nullable answer and the button's enabled flag
 * from HeartRateAfibPromptScreenState and reports picks and taps through callbacks. The caller
 * owns that state and must pass in an updated copy before a pick shows as selected. The preview
 * shows the starting case, with nothing picked and continue disabled.
 */
package com.dranelio.pattern.activity.heartrate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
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
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.widget.SegmentedPicker

@Composable
fun HeartRateAfibPromptScreen(
    state: HeartRateAfibPromptScreenState,
    onLogAfibEpisodeChange: (Boolean) -> Unit,
    onContinueClick: () -> Unit,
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
        Spacer(modifier = Modifier.weight(1f))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.hr_afib_log_episode),
            color = PatternTheme.colors.titleOnSurface,
            style = PatternTheme.typography.h6,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.completelyDistinctContent.vertical))
        // The order is significant: index 0 must be "no" and index 1 "yes", because both the
        // selectedIndex mapping and onItemClick depend on this order.
        val options = listOf(stringResource(R.string.uc_no), stringResource(R.string.uc_yes))
        // A null answer maps to a null selectedIndex, so no segment is highlighted until the user
        // picks one. For example, true maps to 1 and false maps to 0, and tapping index 0 reports
        // false.
        SegmentedPicker(
            items = options,
            selectedIndex = state.logAfibEpisode?.let { if (it) 1 else 0 },
            // Index 1 is "yes"
            onItemClick = { index -> onLogAfibEpisodeChange(index == 1) },
        )
        Spacer(modifier = Modifier.weight(1f))
        // The enabled flag comes only from state.continueEnabled and is not derived from whether
        // an answer was picked, so the caller decides when continuing is allowed.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = PatternTheme.metrics.spacing.buttonStripTop),
            onClick = onContinueClick,
            enabled = state.continueEnabled,
            content = buttonContent
        )
    }
}

@Composable
private fun HeartRateAfibPromptScreenPreview() {
    PatternTheme {
        // This matches the state before any answer is given: logAfibEpisode is null and the button
        // is disabled.
        HeartRateAfibPromptScreen(
            state = HeartRateAfibPromptScreenState(
                logAfibEpisode = null,
                continueEnabled = false,
            ),
            onLogAfibEpisodeChange = {},
            onContinueClick = {},
        )
    }
}

/**
 * Because this is a top-level val, the lambda is created once and the same instance is passed to
 * Button on every recomposition.
 */
private val buttonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.uc_continue))
}
