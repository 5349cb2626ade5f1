package com.dranelio.pattern.activity.feeding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel

// Reads the view model's state and passes its update and action callbacks down to the screen content.
@Composable
fun FeedingEditScreen(
    model: FeedingEditViewModel = viewModel(),
    onShowTimePicker: () -> Unit,
    onShowDurationPicker: () -> Unit,
) {
    // Recomposes on every new state value. Calling collectAsState() without an initial value only
    // compiles on a StateFlow, so the screen always has a current state to draw.
    val state by model.state.collectAsState()
    // Every edit goes back through the model, so the content holds no form state of its own. Only
    // the two picker callbacks come from the caller.
    FeedingEditScreenContent(
        state = state,
        onSelectedTypeChange = model::setSelectedType,
        onFeedingAmountChange = model::setFeedingAmount,
        onCaloriesPickerExpandedChange = model::setCaloriesPickerExpanded,
        onSelectedCaloriesChange = model::setSelectedCalories,
        onTubeFlushAmountChange = model::setTubeFlushAmount,
        onNotesChange = model::setNotes,
        onEditScheduledTimeChange = model::editScheduledTime,
        onAddScheduledTime = model::addScheduledTime,
        onConfirmEditingScheduledTime = model::confirmEditingScheduledTime,
        onDiscardEditingScheduledTime = model::discardEditingScheduledTime,
        onCancelEditScheduledTime = model::cancelEditScheduledTime,
        onSave = model::save,
        onConfirmDiscontinuation = model::confirmDiscontinuation,
        onDiscontinue = model::discontinue,
        onHideDialog = model::hideDialog,
        onShowTimePicker = onShowTimePicker,
        onShowDurationPicker = onShowDurationPicker,
    )
}
