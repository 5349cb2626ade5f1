/*
 * Lets the feeding edit screen be previewed with no view model: every callback swaps the local
 * state for a copy with one field changed, which recomposes the screen. Scheduled-time callbacks
 * only open or close the time editor and never change the scheduledTimes list. Save and
 * schedule-termination show the save progress dialog, and a coroutine then clears it. The delete
 * callbacks do nothing.
 */
package com.dranelio.pattern.activity.feeding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.Dialog
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.EditingScheduledTimeState
import health.pattern.mobile.core.resource.StringResource
import kotlinx.coroutines.launch

// Preview of the feeding edit screen. It keeps the screen state locally, starting from the
// preview's initial state, and wires each screen callback to update that state, then renders
// FeedingEditScreenContent with those callbacks.
@Composable
private fun FeedingEditScreenContentPreview(initialState: FeedingEditViewModel.State) {
    // remember has no key, so initialState is read only on the first composition and later
    // arguments are ignored.
    var state by remember { mutableStateOf(initialState) }
    // The scope belongs to this composition, so its coroutines are cancelled when the preview
    // leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Editing an existing time passes the callback argument and the matching scheduledTimes entry.
    // Adding passes null and a fixed "08:00 AM" label. Done, cancel and delete all just set
    // editingScheduledTime to null.
    FeedingEditScreenContent(
        state = state,
        onNumberOfFeedingsChanged = {
            state = state.copy(
                config = state.config.copy(numberOfFeedings = it)
            )
        },
        onFeedingFoodChanged = {
            state = state.copy(details = state.details.copy(food = it))
        },
        onIsFeedingFormulaChanged = {
            state = state.copy(details = state.details.copy(isFormula = it))
        },
        onAmountUnitChanged = {
            state = state.copy(details = state.details.copy(amountUnit = it))
        },
        onFeedingAmountChanged = {
            state = state.copy(details = state.details.copy(amountString = it))
        },
        onFeedingNotesChanged = {
            state = state.copy(details = state.details.copy(notes = it))
        },
        onEditScheduledTime = {
            state = state.copy(
                editingScheduledTime = EditingScheduledTimeState(
                    it,
                    state.scheduledTimes[it],
                    null,
                    true
                )
            )
        },
        onAddScheduledTime = {
            state = state.copy(
                editingScheduledTime = EditingScheduledTimeState(
                    null,
                    StringResource.forString("08:00 AM"),
                    null,
                    true
                )
            )
        },
        onEditScheduledTimeDone = {
            state = state.copy(
                editingScheduledTime = null
            )
        },
        onEditScheduledTimeCancelled = {
            state = state.copy(
                editingScheduledTime = null
            )
        },
        onEditScheduledTimeDeleted = {
            state = state.copy(
                editingScheduledTime = null
            )
        },
        onSavePressed = {
            state = state.copy(dialog = Dialog.SaveProgress)
            coroutineScope.launch {
                // Nothing is awaited first, so the progress dialog is cleared as soon as the
                // launched coroutine runs, after this callback returns.
                state = state.copy(dialog = null)
            }
        },
        onDiscontinuePressed = {
            state = state.copy(dialog = Dialog.DiscontinuationConfirmation)
        },
        onScheduleTerminationConfirmed = {
            state = state.copy(dialog = Dialog.SaveProgress)
            coroutineScope.launch {
                // This reads state when the coroutine runs, so it keeps any change made since the
                // launch.
                state = state.copy(dialog = null)
            }
        },
        onScheduleTerminationCanceled = {
            state = state.copy(
                dialog = null
            )
        },
        onDeletePressed = {},
        onDeleteEventConfirmed = {},
    )
}
