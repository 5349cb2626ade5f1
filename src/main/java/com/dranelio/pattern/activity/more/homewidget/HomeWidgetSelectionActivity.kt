/*
 * Hosts a Compose flow for picking a home widget and its related settings, with the view model
 * owning all state and navigation. onCreate injects dependencies, logs the open, and hands the
 * view model a finish callback before setting the content. HomeWidgetSelectionScreen reads the
 * view model's step state and dialog state, shows the matching screen for the current step, and
 * routes every user action back to a view model method. Back and up presses first ask the view
 * model to step back within the flow, and only close the activity when it declines.
 */
package com.dranelio.pattern.activity.more.homewidget

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog
import com.dranelio.pattern.compose.theme.PatternTheme
import java.lang.ref.WeakReference
import javax.inject.Inject

class HomeWidgetSelectionActivity : AppCompatActivity() {

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    internal val viewModel by viewModels<HomeWidgetSelectionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before analyticsLogger is read on the next line; a lateinit property
        // read before assignment throws.
        Application.instance.coreComponent.inject(this)

        analyticsLogger.logOpenActivity(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The view model can outlive this activity across configuration changes, so it only gets a
        // weak reference; if the activity has been collected, finish becomes a no-op. onCreate
        // reassigns the callback on every recreation, so it tracks the current instance.
        val weakActivity = WeakReference(this)
        viewModel.finish = {
            weakActivity.get()?.finish()
        }

        setContent {
            PatternTheme {
                HomeWidgetSelectionScreen(viewModel)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed so it steps back inside the flow
            // exactly like the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * goBack returning true means the view model moved to an earlier step and the activity stays
     * open; false falls through to the default back handling, which closes it.
     */
    override fun onBackPressed() {
        if (viewModel.goBack().not()) {
            super.onBackPressed()
        }
    }
}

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
                    // remember without keys keeps this State object for as long as this branch
                    // stays in composition; reading it with `by` subscribes to its value, which
                    // controller methods replace with copies to trigger recomposition.
                    val contentState by remember { currentState.contentState }

                    WidgetChoiceScreen(
                        state = contentState,
                        onWidgetOptionClick = viewModel::setSelectedWidget,
                        onPetNameChange = viewModel::setPetNameFromWidgetChoice,
                        onConfirmClick = viewModel::confirmWidgetChoice,
                        onDismissSelectOptionDialog = viewModel::dismissWidgetChoiceDialog
                    )
                }
                is HomeWidgetSelectionViewModel.State.PetChoice -> {
                    val contentState by remember { currentState.contentState }

                    PetChoiceScreen(
                        state = contentState,
                        onPetOptionClick = viewModel::setSelectedPet
                    )
                }
                is HomeWidgetSelectionViewModel.State.PetName -> {
                    val contentState by remember { currentState.contentState }

                    PetNameScreen(
                        state = contentState,
                        onPetNameChange = viewModel::setPetNameFromNameEntry,
                        onConfirmClick = viewModel::confirmPetName,
                        onNewSelectionClick = viewModel::makeNewSelectionFromPetName
                    )
                }
                is HomeWidgetSelectionViewModel.State.MeterPersonaChoice -> {
                    val contentState by remember { currentState.contentState }

                    MeterPersonaChoiceScreen(
                        state = contentState,
                        onPersonaOptionClick = viewModel::setSelectedPersona,
                        onConfirmClick = viewModel::confirmPersonaChoice,
                        onDismissSelectOptionDialog = viewModel::dismissPersonaChoiceDialog,
                        onNewSelectionClick = viewModel::makeNewSelectionFromPersonaChoice
                    )
                }
                else -> {}
            }
        }
    }

    // The dialog is emitted after the Column, so it is drawn over whichever step is showing.
    when (dialogState.value) {
        HomeWidgetSelectionViewModel.Dialog.Saving -> {
            // The empty dismiss handler keeps the progress dialog open until the view model
            // changes dialogState.
            ProgressDialog(message = stringResource(R.string.saving_generic), onDismissRequest = { })
        }
        HomeWidgetSelectionViewModel.Dialog.ErrorSaving -> {
            // Dismissing the error dialog clears it through hideDialog, leaving the user on the
            // current step.
            MessageDialog(message = stringResource(R.string.could_not_save_widget_selection), onDismissRequest = viewModel::hideDialog)
        }
        else -> { }
    }
}
