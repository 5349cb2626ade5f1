/*
 * Renders the feeding edit screen from the view model's current state: a centered loading
 * indicator while loading, otherwise a vertically scrollable column of sections. The loaded layout
 * always shows the configuration section, then adds the event section, a polling section picked by
 * schedule kind, and the model-schedule and manage sections only when editing. User changes go
 * back through the view model's updateType and updateDeleteEvent callbacks.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.dranelio.pattern.compose.theme.PatternTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FeedingEditScreen(viewModel: FeedingEditViewModel, insets: PaddingValues, modifier: Modifier = Modifier) {
    // Binding the state to a local val lets the Loaded branch smart-cast it and read config, event
    // and schedule.
    when (val state = viewModel.state) {
        FeedingEditViewModel.State.Loading -> {
            Box(
                modifier = modifier
                    .padding(insets)
                    .fillMaxHeight()
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                LoadingStateIndicator()
            }
        }

        is FeedingEditViewModel.State.Loaded -> {
            Column(
                modifier = modifier
                    .padding(insets)
                    .consumeWindowInsets(insets)
                    .verticalScroll(rememberScrollState())
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .semantics {
                        // Exposes the test tags below as resource ids so UI automation tools
                        // outside Compose can find elements such as "feeding-edit".
                        testTagsAsResourceId = true
                    }
                    .testTag("feeding-edit")
            ) {
                Spacer(Modifier.height(PatternTheme.metrics.spacing.secondaryHeader.bottom))
                FeedingConfigurationSection(state.config, viewModel::updateType)
                // The event section and its spacer appear only when the loaded state carries an
                // event.
                if (state.event != null) {
                    Spacer(Modifier.height(PatternTheme.metrics.spacing.secondarySection.top))
                    FeedingEventSection(state.event, viewModel::updateDeleteEvent)
                }

                // A null schedule adds nothing, not even a spacer, while Undetermined still shows
                // the schedule polling section but passes null instead of schedule data.
                when (val schedule = state.schedule) {
                    null -> Unit
                    is FeedingScheduleState.Interval -> {
                        Spacer(Modifier.height(PatternTheme.metrics.spacing.secondarySection.top))
                        FeedingIntervalPollingSection(schedule)
                    }
                    is FeedingScheduleState.Scheduled -> {
                        Spacer(Modifier.height(PatternTheme.metrics.spacing.secondarySection.top))
                        FeedingSchedulePollingSection(schedule)
                    }
                    FeedingScheduleState.Undetermined -> {
                        Spacer(Modifier.height(PatternTheme.metrics.spacing.secondarySection.top))
                        FeedingSchedulePollingSection(null)
                    }
                }

                // The two editing sections share one spacer above them and sit stacked in their
                // own column.
                if (state.config.editing) {
                    Spacer(Modifier.height(PatternTheme.metrics.spacing.secondarySection.top))
                    Column {
                        ModelScheduleSection(viewModel)
                        ManageFeedingSection(viewModel)
                    }
                }
            }
        }
    }
}
