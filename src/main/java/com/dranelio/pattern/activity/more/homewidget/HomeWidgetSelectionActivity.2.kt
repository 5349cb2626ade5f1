package com.dranelio.pattern.activity.more.homewidget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog

/**
 * Draws the current step of the widget selection flow, with any save dialog on top. Every user
 * action goes to the view model, which decides the next step.
 */
@Composable
fun HomeWidgetSelectionScreen(
    viewModel: HomeWidgetSelectionViewModel
) {
    val state = viewModel.state.collectAsState()
    val dialogState = viewModel.dialogState.collectAsState()

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        NavigationFlow(state = state.value) { currentState ->
            when (currentState) {
                is HomeWidgetSelectionViewModel.State.WidgetChoice -> {
                    // Without a key, this keeps the first contentState object seen while the
                    // branch stays composed. Each step relies on its contentState object staying
                    // the same while that step is shown.
                    val contentState by remember { currentState.contentState }

                    WidgetChoiceScreen(
                        state = contentState,
                        onWidgetChoiceUpdated = viewModel::setSelectedWidget,
                        onPetNameUpdated = viewModel::setPetNameFromWidgetChoice,
                        onWidgetChoiceConfirmed = viewModel::confirmWidgetChoice,
                        onConfirmWidgetChoiceDialogDismissed = viewModel::dismissWidgetChoiceDialog
                    )
                }
                is HomeWidgetSelectionViewModel.State.PetChoice -> {
                    val contentState by remember { currentState.contentState }

                    PetChoiceScreen(
                        state = contentState,
                        onPetChoiceUpdated = viewModel::setSelectedPet
                    )
                }
                is HomeWidgetSelectionViewModel.State.PetName -> {
                    val contentState by remember { currentState.contentState }

                    PetNameScreen(
                        state = contentState,
                        onPetNameUpdated = viewModel::setPetNameFromNameEntry,
                        onPetNameConfirmed = viewModel::confirmPetName,
                        onBackClicked = viewModel::makeNewSelectionFromPetName
                    )
                }
                is HomeWidgetSelectionViewModel.State.MeterPersonaChoice -> {
                    val contentState by remember { currentState.contentState }

                    MeterPersonaChoiceScreen(
                        state = contentState,
                        onMeterPersonaChoiceUpdated = viewModel::setSelectedPersona,
                        onMeterPersonaChoiceConfirmed = viewModel::confirmPersonaChoice,
                        onConfirmPersonaChoiceDialogDismissed = viewModel::dismissPersonaChoiceDialog,
                        onBackClicked = viewModel::makeNewSelectionFromPersonaChoice
                    )
                }
                else -> {}
            }
        }
    }

    // Separate from the step flow, so a save dialog shows over whichever step is current. Any
    // other dialog value shows no dialog.
    when (dialogState.value) {
        HomeWidgetSelectionViewModel.Dialog.Saving -> {
            // The empty dismiss handler keeps the progress dialog open against back presses and
            // outside taps until the view model changes dialogState.
            ProgressDialog(message = stringResource(R.string.saving_generic), onDismissRequest = { })
        }
        HomeWidgetSelectionViewModel.Dialog.ErrorSaving -> {
            // Dismissing the error clears dialogState and leaves the current step showing.
            MessageDialog(message = stringResource(R.string.could_not_save_widget_selection), onDismissRequest = viewModel::hideDialog)
        }
        else -> { }
    }
}
