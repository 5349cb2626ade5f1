/*
 * Hosts the medication list, search and edit flow as Compose content inside a view-binding layout,
 * with the view model driving everything. The UI observes two view-model state streams: the
 * overall state picks the title, the add button and which screen renders, and the dialog state
 * decides which dialog, if any, is shown on top. User actions go straight to view-model methods.
 * Time picking uses a round trip: the view model calls back into the activity to open a fragment
 * dialog, and the chosen time returns through onTimeSet to viewModel.setTime.
 */
package com.dranelio.pattern.activity.more.medication

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.more.MoreChildActivity
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.content.NavigationFlow
import com.dranelio.pattern.compose.dialog.ConfirmationDialog
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog
import com.dranelio.pattern.databinding.ActivityComposeMoreChildBinding
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.extension.showAndListen
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.view.NavView
import health.pattern.mobile.core.medication.screen.MedicationEditScreenState
import health.pattern.mobile.core.medication.screen.MedicationListScreenState
import health.pattern.mobile.core.medication.screen.MedicationSearchScreenState
import health.pattern.mobile.core.medication.screen.MedicationsScreenDialog
import org.threeten.bp.LocalTime
import java.lang.ref.WeakReference

class MedicationsActivity : MoreChildActivity(), TimePickerDialogFragment.OnTimeSetListener {
  companion object {
    /**
     * Tag under which the time picker fragment is shown. onTimeSet does not check it, because this
     * is the only picker the activity opens.
     */
    private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"
  }

  /**
   * Assigned in onCreate. getNavView or anything else that reads it before then throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: ActivityComposeMoreChildBinding
  /**
   * Scoped by viewModels(), so the same instance survives configuration changes while the activity
   * is recreated. That is why onShowTimePicker is reassigned on every onCreate.
   */
  private val viewModel: MedicationsViewModel by viewModels()

  /**
   * Gives MoreChildActivity the navigation view from the inflated layout, so it depends on binding
   * already being set.
   */
  override fun getNavView(): NavView = binding.navView

  /**
   * Inflates the binding before setContentView and before any Compose content reads it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityComposeMoreChildBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // The view model only holds the activity weakly so it cannot leak it.
    val thisRef = WeakReference(this)
    // If the activity has already been collected when the view model asks for a picker, the
    // request is silently dropped and no picker appears.
    viewModel.onShowTimePicker = { startTime ->
      val thisLocal = thisRef.get()
      thisLocal?.showTimePicker(startTime)
    }
    // Everything below recomposes whenever either collected state emits a new value.
    binding.composeView.setContent {
      // The overall state drives the title, the add button and the NavigationFlow content. The
      // dialog state is independent, so a dialog can sit over any screen.
      val overallUiState: MedicationsViewModel.State by viewModel.overallUiState.collectAsState()
      val dialogState: MedicationsScreenDialog? by viewModel.dialogState.collectAsState()
      PatternTheme {
        Column(
          modifier = Modifier
            .fillMaxWidth(),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          // A null title shows an empty string. The close icon calls onBackPressed, so it steps
          // back inside the flow first and only leaves the activity when the view model reports
          // nothing left to pop.
          TopAppBar(title = {
            Text(text = overallUiState.title?.resolve() ?: "")
          }, navigationIcon = {
            IconButton(onClick = this@MedicationsActivity::onBackPressed) {
              Icon(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(R.string.exit_flow_confirmation_cancel_trigger)
              )
            }
          }, actions = {
            if (overallUiState.showAddNewButton) {
              // Forces full content alpha so the add icon is not dimmed by the app bar's default
              // action alpha.
              CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                IconButton(onClick = viewModel::addNew) {
                  Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = stringResource(R.string.button_add)
                  )
                }
              }
              // Trailing gap after the add button, taken from the theme's horizontal spacing
              // metric.
              Spacer(Modifier.width(PatternTheme.metrics.spacing.distinctContent.horizontal))
            }
          })
          // NavigationFlow receives the whole overall state and hands back a state object whose
          // contentState is a Compose State, remembered here and read through delegation.
          NavigationFlow(overallUiState) { currentState ->
            val contentState by remember { currentState.contentState }
            // Smart casts do not work on a delegated property, so each branch casts explicitly.
            // Any other content type renders nothing.
            when (contentState) {
              is MedicationListScreenState -> MedicationListScreen(
                state = contentState as MedicationListScreenState,
                loadUserMedications = viewModel::loadUserMedications,
                onTabClick = viewModel::setSelectedMedicationListTab,
                onMedicationClick = viewModel::selectUserMedication
              )
              is MedicationSearchScreenState -> MedicationSearchScreen(
                state = contentState as MedicationSearchScreenState,
                onQueryChange = viewModel::setSearchQuery,
                onMedicationClick = viewModel::selectMedication
              )
              is MedicationEditScreenState -> {
                // Copies the delegated value into a local before the cast.
                val state = contentState
                // The edit screen only reports events. Every change goes through the view model,
                // which emits a new MedicationEditScreenState that comes back through
                // contentState.
                MedicationEditScreen(
                  state = state as MedicationEditScreenState,
                  loadVariations = viewModel::loadVariations,
                  onStrengthPickerExpandedChange = viewModel::setStrengthPickerExpanded,
                  onStrengthChange = { viewModel.setStrength(it, true) },
                  onDosePickerExpandedChange = viewModel::setDosePickerExpanded,
                  onDoseChange = viewModel::setDose,
                  onFrequencyPickerExpandedChange = viewModel::setFrequencyPickerExpanded,
                  onFrequencyChange = viewModel::setFrequency,
                  onWeekdayCheckedChange = viewModel::setWeekdayChecked,
                  onSchedulePickerExpandedChange = viewModel::setSchedulePickerExpanded,
                  onScheduleChange = viewModel::setSchedule,
                  onTimeClick = viewModel::showTimePicker,
                  onInstructionsChange = viewModel::setInstructions,
                  onReasonChange = viewModel::setReason,
                  onPillColorPickerExpandedChange = viewModel::setPillColorPickerExpanded,
                  onPillColorChange = viewModel::setPillColor,
                  onPillShapePickerExpandedChange = viewModel::setPillShapePickerExpanded,
                  onPillShapeChange = viewModel::setPillShape,
                  onSaveClick = viewModel::save,
                  onIgnoreClick = viewModel::ignore,
                  onDiscontinueClick = viewModel::discontinue,
                  onReactivateClick = viewModel::reactivate
                )
              }
              else -> {}
            }
          }
        }
        // Rendered after the Column so it is layered above the screen. A null dialog state shows
        // nothing, and each dismiss or cancel path sets it back to null.
        dialogState?.let { dialog ->
          when (dialog) {
            // Progress while saving. Dismissing it clears only the dialog state.
            MedicationsScreenDialog.SaveProgress -> ProgressDialog(
              message = stringResource(R.string.saving_medication),
              onDismissRequest = { viewModel.modifyDialog(dialog = null) }
            )
            // Confirming hands control to confirmIgnore. Cancelling only clears the dialog and
            // leaves the medication untouched.
            MedicationsScreenDialog.ConfirmIgnore -> ConfirmationDialog(
              message = stringResource(R.string.ignore_medication_confirm_title),
              confirmButtonTitle = stringResource(R.string.button_ignore),
              onConfirmRequest = viewModel::confirmIgnore,
              onCancelRequest = { viewModel.modifyDialog(dialog = null) }
            )
            // Same confirm and cancel pattern as ignore, with confirmation routed to
            // confirmDiscontinue.
            MedicationsScreenDialog.ConfirmDiscontinue -> ConfirmationDialog(
              message = stringResource(R.string.discontinue_medication_confirm_title),
              confirmButtonTitle = stringResource(R.string.button_discontinue),
              onConfirmRequest = viewModel::confirmDiscontinue,
              onCancelRequest = { viewModel.modifyDialog(dialog = null) }
            )
            // Shown when saving fails. Dismissing only clears the dialog.
            MedicationsScreenDialog.SaveError -> MessageDialog(
              message = stringResource(R.string.could_not_save_medication),
              onDismissRequest = { viewModel.modifyDialog(dialog = null) }
            )
            // The scheduled and unscheduled success dialogs share a title and differ only in
            // message text.
            MedicationsScreenDialog.ScheduledMedicationAdded -> MessageDialog(
              title = stringResource(R.string.added_medication_dialog_title),
              message = stringResource(R.string.added_medication_dialog_message_scheduled),
              onDismissRequest = { viewModel.modifyDialog(dialog = null) }
            )
            // Unscheduled variant of the added-medication message.
            MedicationsScreenDialog.UnscheduledMedicationAdded -> MessageDialog(
              title = stringResource(R.string.added_medication_dialog_title),
              message = stringResource(R.string.added_medication_dialog_message_unscheduled),
              onDismissRequest = { viewModel.modifyDialog(dialog = null) }
            )
            else -> {}
          }
        }
      }
    }
  }

  /**
   * goBack returns false when the flow has no earlier step to return to. Only then does the
   * default back handling finish the activity.
   */
  override fun onBackPressed() {
    if (!viewModel.goBack()) {
      super.onBackPressed()
    }
  }

  /**
   * Called only through the weakly held onShowTimePicker lambda. The picker opens at startTime and
   * reports back to this activity through onTimeSet.
   */
  private fun showTimePicker(startTime: LocalTime) {
    TimePickerDialogFragment.newInstance(startTime).showAndListen(this, TIME_PICKER_DIALOG_TAG)
  }

  /**
   * Forwards the picked time to the view model, which decides which schedule entry it applies to.
   */
  override fun onTimeSet(tag: String?, time: LocalTime) {
    viewModel.setTime(time)
  }
}
