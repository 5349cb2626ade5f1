/*
 * Renders a user's medication list from a screen state and reports user actions back through
 * callbacks, keeping no state of its own. On first composition it asks the caller to load
 * medications, then maps the loading, error and content states to a ContentState for
 * ContentStateOverlay. The content view shows a tab row driven by selectedTabIndex, above a lazy
 * list of titled sections with their medication rows.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.dranelio.pattern.compose.content.ContentState
import com.dranelio.pattern.compose.content.ContentStateOverlay
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

import health.pattern.mobile.core.medication.screen.MedicationListScreenState

@Composable
fun MedicationListScreen(
    state: MedicationListScreenState,
    loadUserMedications: () -> Unit,
    onTabClick: (Int) -> Unit,
    onMedicationClick: (String) -> Unit
) {
    // The constant key makes this run once when the screen enters composition, not on each
    // recomposition; loading repeats only if the screen leaves and re-enters composition.
    LaunchedEffect(true) {
        loadUserMedications()
    }

    // The when is an expression, so it must cover Loading, Error and Content; the error state's
    // retry lambda starts another load.
    val contentState = when (state) {
        MedicationListScreenState.Loading -> ContentState.defaultLoadingState()
        MedicationListScreenState.Error -> ContentState.defaultRetryableErrorState {
            loadUserMedications()
        }
        is MedicationListScreenState.Content -> ContentState.Content(state)
    }

    // The lambda gets the Content state wrapped above, so the layout below reads tabs, sections
    // and the selected index from it.
    ContentStateOverlay(state = contentState) { innerState: MedicationListScreenState.Content ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(PatternTheme.colors.listBackground),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The shadow and zIndex(1f) draw the tab row above the list, so scrolled rows do not
            // cover its shadow.
            TabRow(
                selectedTabIndex = innerState.selectedTabIndex,
                modifier = Modifier
                    .shadow(elevation =  AppBarDefaults.TopAppBarElevation)
                    .zIndex(1f),
            ) {
                // A click only reports the index; the highlighted tab changes when the caller
                // supplies a new selectedTabIndex.
                innerState.tabs.forEachIndexed { index, tabTitle ->
                    Tab(
                        selected = innerState.selectedTabIndex == index,
                        onClick = { onTabClick(index) },
                        text = {
                            Text(text = tabTitle.resolve())
                        }
                    )
                }
            }
            LazyColumn {
                innerState.sections.forEach { (title, medications) ->
                    item("section/$title") {
                        Text(
                            modifier = Modifier
                                .padding(PatternTheme.metrics.margin.listSectionLabel),
                            text = title.resolve().uppercase(),
                            color = PatternTheme.colors.onSurfaceEmphasisMedium,
                            style = PatternTheme.typography.listHeader,
                        )
                    }
                    // Medication ids serve as keys, so an id must not repeat anywhere in the list,
                    // even across sections.
                    items(medications, key = { it.id }) { medication ->
                        MedicationRow(
                            state = medication,
                            onClick = { onMedicationClick(medication.id) }
                        )
                        // Every row gets a divider, including the last row of a section.
                        Divider()
                    }
                }
            }
        }
    }
}

@Preview(
    showBackground = true,
    showSystemUi = true,
    device = Devices.PIXEL_4
)
@Composable
private fun MedicationListScreenPreview() {
    PatternTheme {
        Surface {
            Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                // The preview shows only the loading state, with callbacks that do nothing.
                MedicationListScreen(
                    state = MedicationListScreenState.Loading,
                    loadUserMedications = {},
                    onTabClick = {},
                    onMedicationClick = {}
                )
            }
        }
    }
}
