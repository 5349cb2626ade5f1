package com.dranelio.pattern.activity.feeding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog
import com.dranelio.pattern.compose.theme.destructiveButtonColors
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.extension.resolve

// Lays out the configuration, details and schedule sections, the edit buttons
// and whichever dialog the state asks for.
@Composable
fun FeedingEditScreenContent(
    state: FeedingEditViewModel.State,
    onTypeChange: (Int) -> Unit,
    onFeedingAmountChange: (String) -> Unit,
    onCaloriesPickerExpandedChange: (Boolean) -> Unit,
    onCaloriesChange: (Int) -> Unit,
    onTubeFlushAmountChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onScheduledTimeClick: (Int) -> Unit,
    onAddScheduledTimeClick: () -> Unit,
    onConfirmEditingScheduledTime: () -> Unit,
    onDiscardEditingScheduledTime: () -> Unit,
    onCancelEditScheduledTime: () -> Unit,
    onSave: () -> Unit,
    onConfirmDiscontinuation: () -> Unit,
    onDiscontinue: () -> Unit,
    onHideDialog: () -> Unit,
    onShowTimePicker: () -> Unit,
    onShowDurationPicker: () -> Unit
) {
    // The whole form scrolls as one column, because the sections plus buttons can exceed the
    // screen height.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(PatternTheme.colors.listBackground)
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top) {
        Text(stringResource(R.string.feeding_section_configuration).uppercase(),
            modifier = Modifier.padding(PatternTheme.metrics.margin.listSectionLabel),
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.listHeader)

        Card(modifier = Modifier
            .fillMaxWidth()
            .padding(PatternTheme.metrics.margin.listSectionCard)) {
            FeedingConfigurationSection(
                state = state.config,
                onTypeChange = onTypeChange
            )
        }

        Text(stringResource(R.string.feeding_section_details).uppercase(),
            modifier = Modifier.padding(PatternTheme.metrics.margin.listSectionLabel),
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.listHeader)

        Card(modifier = Modifier
            .fillMaxWidth()
            .padding(PatternTheme.metrics.margin.listSectionCard)) {
            FeedingDetailsSection(
                state = state.details,
                onFeedingAmountChange = onFeedingAmountChange,
                onCaloriesPickerExpandedChange = onCaloriesPickerExpandedChange,
                onCaloriesChange = onCaloriesChange,
                onTubeFlushAmountChange = onTubeFlushAmountChange,
                onNotesChange = onNotesChange
            )
        }

        Text(stringResource(R.string.feeding_section_schedule).uppercase(),
            modifier = Modifier.padding(PatternTheme.metrics.margin.listSectionLabel),
            color = PatternTheme.colors.onSurfaceEmphasisMedium,
            style = PatternTheme.typography.listHeader)

        Card(modifier = Modifier
            .fillMaxWidth()
            .padding(PatternTheme.metrics.margin.listSectionCard)) {
            // Unlike the other sections, the schedule gets the whole state rather than a slice of
            // it.
            FeedingScheduleSection(
                state = state,
                onScheduledTimeClick = onScheduledTimeClick,
                onAddClick = onAddScheduledTimeClick
            )
        }

        // The help text, save and discontinue buttons and the bottom margin appear only while
        // editing.
        if (state.editing) {
            Text(stringResource(R.string.feeding_schedule_help),
                modifier = Modifier.padding(PatternTheme.metrics.margin.listSectionLabel),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption)

            Spacer(modifier = Modifier
                .height(PatternTheme.metrics.spacing.buttonStripTop))

            // Save stays visible but disabled until the state reports the edits can be saved.
            Button(
                onClick = onSave,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PatternTheme.metrics.margin.root.horizontal),
                enabled = state.canSave) {
                Text(stringResource(R.string.save))
            }

            // Discontinue is offered only when the state allows it. Its spacer sits inside this
            // check so no gap is left when the button is absent.
            if (state.canDiscontinue) {
                Spacer(modifier = Modifier
                    .height(PatternTheme.metrics.spacing.buttonStrip.vertical))

                Button(
                    onClick = onConfirmDiscontinuation,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = PatternTheme.metrics.margin.root.horizontal),
                    colors = destructiveButtonColors()) {
                    Text(stringResource(R.string.discontinue_scheduled_feeding))
                }
            }

            // Bottom margin so the last button does not sit flush against the end of the scrolled
            // content.
            Spacer(modifier = Modifier
                .height(PatternTheme.metrics.margin.root.vertical))
        }

        // A time with no index has not been added to the schedule yet, so the dialog gets no
        // delete action for it; cancelling is the only way to drop it.
        state.editingScheduledTime?.let { time ->
            FeedingTimeDialog(
                scheduledTime = time.startTime.resolve(),
                duration = time.duration?.resolve(),
                canConfirm = time.canConfirm,
                onChangeTime = onShowTimePicker,
                onChangeDuration = onShowDurationPicker,
                onConfirm = onConfirmEditingScheduledTime,
                onDelete = if (time.index != null) onDiscardEditingScheduledTime else null,
                onCancel = onCancelEditScheduledTime
            )
        }

        // At most one of these dialogs shows at a time, since the state holds a single dialog
        // value. Every branch routes dismissal to onHideDialog, the progress dialog included.
        state.dialog?.let { dialog ->
            when (dialog) {
                FeedingEditViewModel.Dialog.TypeChange -> MessageDialog(message = stringResource(R.string.feeding_type_changed_dialog_message),
                    onDismissRequest = onHideDialog)

                FeedingEditViewModel.Dialog.SaveProgress -> ProgressDialog(message = stringResource(R.string.saving_generic),
                    onDismissRequest = onHideDialog)

                FeedingEditViewModel.Dialog.SaveError -> MessageDialog(message = stringResource(R.string.feeding_save_error),
                    onDismissRequest = onHideDialog)

                // Discontinuing takes two steps. The button only asks for confirmation, and
                // onDiscontinue runs only when this dialog is confirmed.
                FeedingEditViewModel.Dialog.DiscontinuationConfirmation -> DiscontinuationConfirmationDialog(
                    onConfirm = onDiscontinue,
                    onDismiss = onHideDialog
                )
            }
        }
    }
}
