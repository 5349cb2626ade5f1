/*
 * Draws a full-screen, scrolling list that asks which feeding type to record: a centered question
 * at the top, then one tappable row for each entry in the state's types. Each row reports its
 * position rather than the type itself through onTypeClick, so the caller has to look the index up
 * in the same list. A preview shows the screen inside the theme with three sample types.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.resource.StringResource

@Composable
fun FeedingAdHocScreen(state: FeedingAdHocScreenState, onTypeClick: (Int) -> Unit) {
    val scrollState = rememberScrollState()
    // fillMaxSize and the list background cover the whole screen even when there are only a few
    // rows, and verticalScroll lets a long list scroll.
    Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(PatternTheme.colors.listBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Text(
                text = stringResource(R.string.feeding_activity_adhoc_question),
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(PatternTheme.metrics.margin.root),
                color = PatternTheme.colors.titleOnSurface,
                textAlign = TextAlign.Center,
                style = PatternTheme.typography.h6,
        )

        // The index sent to onTypeClick is the row's position in state.types; for example, tapping
        // the second row sends 1. If the list is empty, only the question is shown.
        state.types.forEachIndexed { index, type ->
            GenericListRow(
                    modifier = Modifier.clickable { onTypeClick(index) },
                    title = type.resolve()
            )
            // A divider is drawn after every row, including the last one.
            Divider()
        }
    }
}

@Preview("FeedingAdHocActivity", showBackground = true)
@Composable
private fun FeedingAdHocScreenPreview() {
    PatternTheme {
        // The sample state is built only in inspection mode, so this preview draws nothing outside
        // the tooling.
        if (LocalInspectionMode.current) {
            val state = FeedingAdHocScreenState(listOf(
                    StringResource.forString("Feeding Type 1"),
                    StringResource.forString("Feeding Type 2"),
                    StringResource.forString("Feeding Type 3")
            ))
            FeedingAdHocScreen(state) {}
        }
    }
}
