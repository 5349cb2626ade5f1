/*
 * Hosts the screen for viewing or editing one scheduled feeding. The activity owns a
 * FeedingEditViewModel, renders it through Compose, and sends time and duration picker results
 * back to it. FeedingEditScreen collects the view model's state and passes its methods down as
 * callbacks, and FeedingEditScreenContent draws sections, buttons and at most one dialog from that
 * single State value. Editing a scheduled time goes back and forth: the content shows
 * FeedingTimeDialog while editingScheduledTime is set, that dialog asks the activity to open
 * fragment pickers, and onTimeSet and onDurationSet write the chosen values back into the view
 * model. Closing the screen is driven by the view model calling its finish lambda, which onCreate
 * assigns before setting the content.
 */
package com.dranelio.pattern.activity.feeding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.ConfigState
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.DetailsState
import com.dranelio.pattern.activity.feeding.FeedingEditViewModel.State
import com.dranelio.pattern.compose.dialog.BaseDialog
import com.dranelio.pattern.compose.dialog.MessageDialog
import com.dranelio.pattern.compose.dialog.ProgressDialog
import com.dranelio.pattern.compose.form.FormField
import com.dranelio.pattern.compose.list.GenericListRow
import com.dranelio.pattern.compose.theme.PatternTheme
import com.dranelio.pattern.compose.theme.destructiveButtonColors
import com.dranelio.pattern.compose.widget.DropdownPicker
import com.dranelio.pattern.compose.widget.SegmentedPicker
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.resolve
import com.dranelio.pattern.fragment.dialog.DurationPickerDialogFragment
import com.dranelio.pattern.fragment.dialog.TimePickerDialogFragment
import com.dranelio.pattern.model.feeding.UserFeeding
import com.dranelio.pattern.view.DurationPicker
import java.lang.ref.WeakReference
import org.threeten.bp.Duration
import org.threeten.bp.LocalTime

/**
 * Implementing both picker listener interfaces lets the time and duration picker fragments deliver
 * their results here, because showTimePicker and showDurationPicker pass this activity to
 * showAndListen as the listener.
 */
class FeedingEditActivity : AppCompatActivity(), TimePickerDialogFragment.OnTimeSetListener,
        DurationPickerDialogFragment.OnDurationSetListener {

    /**
     * viewModels() scopes the model to this activity, so it outlives a configuration change and
     * the recreated activity gets the same instance; it is passed to FeedingEditScreen explicitly
     * rather than relying on that composable's default.
     */
    private val viewModel: FeedingEditViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = viewModel.title.resolve(this)
        // The finish lambda is stored in the view model, which outlives the activity, so holding
        // only a weak reference keeps a destroyed activity from being retained; each onCreate
        // replaces the lambda with one pointing at the new instance.
        val activityRef = WeakReference(this)
        viewModel.finish = {
            val activity = activityRef.get()
            if (activity != null) {
                // The result is set before finish so a caller that started this activity for a
                // result receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        }
        // Content is set only after the finish hook is assigned, so any view model call to finish
        // during the first compositions already has a target.
        setContent {
            PatternTheme {
                FeedingEditScreen(
                        model = viewModel,
                        onShowTimePicker = { showTimePicker() },
                        onShowDurationPicker = { showDurationPicker() })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any time or duration picker still attached under these tags is dismissed every time the
        // activity resumes, so a picker never reappears on its own after the screen comes back;
        // the user has to open it again.
        DialogFragmentUtils.dismissDialogByTag(supportFragmentManager, TIME_PICKER_DIALOG_TAG)
        DialogFragmentUtils.dismissDialogByTag(supportFragmentManager, DURATION_PICKER_DIALOG_TAG)
    }

    /**
     * Seeds the time picker with the start time of the scheduled time now being edited; the chosen
     * value comes back through onTimeSet.
     */
    private fun showTimePicker() {
        DialogFragmentUtils
                .showAndListen(
                        TimePickerDialogFragment.newInstance(viewModel.currentStartTimeForEditingScheduledTime()),
                        this,
                        TIME_PICKER_DIALOG_TAG)
    }

    private fun showDurationPicker() {
        // The duration picker gets an empty title, the current duration of the edited scheduled
        // time, and only hour and minute components; the chosen value comes back through
        // onDurationSet.
        DialogFragmentUtils
                .showAndListen(
                        DurationPickerDialogFragment
                                .newInstance("", null, viewModel.currentDurationForEditingScheduledTime(),
                                        DurationPicker.Components.HoursAndMinutes),
                        this,
                        DURATION_PICKER_DIALOG_TAG)
    }

    override fun onTimeSet(tag: String?, time: LocalTime) {
        // The tag is ignored because this activity opens only one kind of time picker, so any time
        // result is applied to the scheduled time being edited.
        viewModel.setStartTimeForEditingScheduledTime(time)
    }

    override fun onDurationSet(duration: Duration) {
        // Writes the picked duration into the scheduled time being edited; the view model decides
        // what that does to the edit's confirm state.
        viewModel.setDurationForEditingScheduledTime(duration)
    }

    /**
     * Required by the listener interfaces; closing a picker without choosing a value leaves the
     * view model unchanged.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        // NO-OP
    }

    companion object {
        /**
         * These tags are used both to show each picker and to find and dismiss it again in
         * onResume, so they must stay distinct.
         */
        private const val TIME_PICKER_DIALOG_TAG = "TIME_PICKER_DIALOG_TAG"
        private const val DURATION_PICKER_DIALOG_TAG = "DURATION_PICKER_DIALOG_TAG"

        @JvmStatic
        fun newIntent(
            context: Context,
            userFeeding: UserFeeding,
            allowEditing: Boolean
        ): Intent {
            // Builds an explicit intent for this activity and leaves the encoding of the feeding
            // and the editing flag to FeedingEditViewModel.prepareIntent, so that class owns the
            // format of the extras.
            val intent = Intent(context, FeedingEditActivity::class.java)
            FeedingEditViewModel.prepareIntent(intent, userFeeding, allowEditing)
            return intent
        }
    }
}

// Reads the view model's state and passes its update and action callbacks down to the screen content.
@Composable
fun FeedingEditScreen(
    model: FeedingEditViewModel = viewModel(),
    onShowTimePicker: () -> Unit,
    onShowDurationPicker: () -> Unit,
) {
    // collectAsState recomposes the screen whenever the view model emits a new State; the delegate
    // unwraps the current value.
    val state by model.state.collectAsState()
    // Passing method references keeps FeedingEditScreenContent free of the view model: it takes
    // only a plain State and callbacks, so it can be driven by any State value.
    FeedingEditScreenContent(
        state = state,
        onTypeChange = model::setSelectedType,
        onFeedingAmountChange = model::setFeedingAmount,
        onCaloriesPickerExpandedChange = model::setCaloriesPickerExpanded,
        onCaloriesChange = model::setSelectedCalories,
        onTubeFlushAmountChange = model::setTubeFlushAmount,
        onNotesChange = model::setNotes,
        onScheduledTimeClick = model::editScheduledTime,
        onAddScheduledTimeClick = model::addScheduledTime,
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
    // A single vertically scrolling column, so the three sections and the buttons below them
    // scroll together as one page.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(PatternTheme.colors.listBackground)
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top) {
        // Kotlin's uppercase() uses invariant rules, not the device locale, so section labels are
        // uppercased the same way in every language.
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
            // Unlike the other two sections, this one receives the whole State, because it needs
            // both the list of scheduled times and the editing flag.
            FeedingScheduleSection(
                state = state,
                onScheduledTimeClick = onScheduledTimeClick,
                onAddClick = onAddScheduledTimeClick
            )
        }

        // When editing is false the screen is read-only: no help text, save button or discontinue
        // button is shown, and the sections disable their inputs using the same flag.
        if (state.editing) {
            Text(stringResource(R.string.feeding_schedule_help),
                modifier = Modifier.padding(PatternTheme.metrics.margin.listSectionLabel),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption)

            Spacer(modifier = Modifier
                .height(PatternTheme.metrics.spacing.buttonStripTop))

            // Whether saving is allowed is decided entirely by the view model through canSave;
            // this button does no checking of its own.
            Button(
                onClick = onSave,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PatternTheme.metrics.margin.root.horizontal),
                enabled = state.canSave) {
                Text(stringResource(R.string.save))
            }

            // The discontinue button does not discontinue directly: it calls
            // onConfirmDiscontinuation, and the real onDiscontinue is wired only to the
            // confirmation dialog's confirm button.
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

            Spacer(modifier = Modifier
                .height(PatternTheme.metrics.margin.root.vertical))
        }

        // A non-null editingScheduledTime means a scheduled-time edit is in progress. The duration
        // may be null and is passed on as null. A discard action is offered only when the edit has
        // an index, meaning an existing entry; a new entry being added has a null index, so its
        // dialog gets no discard button.
        state.editingScheduledTime?.let { time ->
            FeedingTimeDialog(
                startTime = time.startTime.resolve(),
                duration = time.duration?.resolve(),
                confirmEnabled = time.canConfirm,
                onShowTimePicker = onShowTimePicker,
                onShowDurationPicker = onShowDurationPicker,
                onConfirm = onConfirmEditingScheduledTime,
                onDiscard = if (time.index != null) onDiscardEditingScheduledTime else null,
                onCancel = onCancelEditScheduledTime
            )
        }

        // Because state.dialog holds a single value, at most one of these dialogs is shown at a
        // time; every case hides through onHideDialog except the confirmation's confirm button.
        state.dialog?.let { dialog ->
            when (dialog) {
                FeedingEditViewModel.Dialog.TypeChange -> MessageDialog(message = stringResource(R.string.feeding_type_changed_dialog_message),
                    onDismissRequest = onHideDialog)

                // The progress dialog's dismiss request also goes to hideDialog, so the view model
                // decides whether a dismissal during saving takes effect.
                FeedingEditViewModel.Dialog.SaveProgress -> ProgressDialog(message = stringResource(R.string.saving_generic),
                    onDismissRequest = onHideDialog)

                FeedingEditViewModel.Dialog.SaveError -> MessageDialog(message = stringResource(R.string.feeding_save_error),
                    onDismissRequest = onHideDialog)

                // Confirming calls discontinue on the view model; cancelling or dismissing only
                // hides the dialog.
                FeedingEditViewModel.Dialog.DiscontinuationConfirmation -> DiscontinuationConfirmationDialog(
                    onConfirm = onDiscontinue,
                    onDismiss = onHideDialog
                )
            }
        }
    }
}

// Draws the feeding configuration section: the starting date, the feeding type picker and its help text.
@Composable
fun FeedingConfigurationSection(
    state: FeedingEditViewModel.ConfigState,
    onTypeChange: (Int) -> Unit,
) {
    Column(Modifier.padding(PatternTheme.metrics.margin.listSectionCardContent)) {
        Text(
            text = stringResource(R.string.feeding_starting_date).uppercase(),
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.formFieldLabel,
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.closelyRelatedContent.vertical))

        // The starting date arrives as a ready-formatted String and is shown as it is.
        Text(
            text = state.startingDate,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            style = PatternTheme.typography.body1,
        )

        Spacer(Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(
            label = stringResource(R.string.feeding_type_prompt),
        ) {
            // Labels are resolved on every composition; the index of the tapped segment goes to
            // onTypeChange, which FeedingEditScreen wires to setSelectedType.
            val types = state.types.map { it.resolve() }

            // The picker is disabled outside editing, so the type cannot change in read-only mode.
            SegmentedPicker(
                types,
                selectedIndex = state.typeSelectedIndex,
                onItemClick = onTypeChange,
                enabled = state.editing,
            )
        }

        if (state.editing) {
            Spacer(Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))

            Text(
                text = stringResource(R.string.feeding_type_help),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption,
            )
        }
    }
}

// Feeding details section: form fields for feeding amount, calories,
// tube flush amount and notes.
@Composable
fun FeedingDetailsSection(
    state: FeedingEditViewModel.DetailsState,
    onFeedingAmountChange: (String) -> Unit,
    onCaloriesPickerExpandedChange: (Boolean) -> Unit,
    onCaloriesChange: (Int) -> Unit,
    onTubeFlushAmountChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
) {
    Column(modifier = Modifier.padding(PatternTheme.metrics.margin.listSectionCardContent)) {
        FormField(
            label = stringResource(R.string.feeding_amount),
        ) {
            Row {
                // The amount is kept as raw text, and every keystroke goes to the view model,
                // which does any parsing. The decimal keyboard only suggests keys and does not
                // filter what is typed. The "required" placeholder is shown only while
                // feedingAmountRequired is true and the field is empty.
                OutlinedTextField(
                    value = state.feedingAmount,
                    onValueChange = onFeedingAmountChange,
                    modifier = Modifier.weight(1f).alignByBaseline(),
                    enabled = state.editing,
                    textStyle = PatternTheme.typography.body1,
                    placeholder = if (state.feedingAmountRequired) {
                        { Text(text = stringResource(R.string.required)) }
                    } else null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    maxLines = 1
                )
                // The unit label sits to the right of the field; alignByBaseline on both keeps
                // their text on one baseline.
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                Text(
                    text = stringResource(R.string.feeding_volume_unit),
                    modifier = Modifier.alignByBaseline(),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                )
            }
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(
            label = stringResource(R.string.feeding_calories),
        ) {
            Row {
                // onCaloriesChange is wired to the picker's index-change callback, so the Int it
                // gets is a position in caloriesValues as reported by the picker, not a calorie
                // amount.
                DropdownPicker(
                    expanded = state.caloriesPickerExpanded,
                    options = state.caloriesValues,
                    selectedIndex = state.caloriesSelectedIndex,
                    onExpandedChange = onCaloriesPickerExpandedChange,
                    onSelectedIndexChange = onCaloriesChange,
                    modifier = Modifier.weight(1f).alignByBaseline(),
                    enabled = state.editing,
                )
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                Text(
                    text = stringResource(R.string.feeding_calories_unit),
                    modifier = Modifier.alignByBaseline(),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                )
            }
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(label = stringResource(R.string.feeding_tube_flush_amount)) {
            Row {
                // Works like the feeding amount field but never shows a required placeholder.
                OutlinedTextField(
                    value = state.tubeFlushAmount,
                    onValueChange = onTubeFlushAmountChange,
                    modifier = Modifier.weight(1f).alignByBaseline(),
                    enabled = state.editing,
                    textStyle = PatternTheme.typography.body1,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(PatternTheme.metrics.spacing.relatedContent.horizontal))
                Text(
                    text = stringResource(R.string.feeding_volume_unit),
                    modifier = Modifier.alignByBaseline(),
                    color = PatternTheme.colors.onSurfaceEmphasisHigh,
                    style = PatternTheme.typography.body1,
                )
            }
        }
        // The tube flush help text appears only while editing, like the other help captions.
        if (state.editing) {
            Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.relatedContent.vertical))
            Text(
                text = stringResource(R.string.feeding_tube_flush_amount_help),
                color = PatternTheme.colors.onSurfaceEmphasisMedium,
                style = PatternTheme.typography.caption,
            )
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.distinctContent.vertical))

        FormField(label = stringResource(R.string.notes_label)) {
            // The notes field has a fixed height and no line limit, so long notes wrap inside it.
            OutlinedTextField(
                value = state.notes,
                onValueChange = onNotesChange,
                modifier = Modifier.fillMaxWidth().height(PatternTheme.metrics.size.notesHeight),
                enabled = state.editing,
                textStyle = PatternTheme.typography.body1,
            )
        }
    }
}

// Lists each scheduled time as a row (tappable while editing), and ends with an add row while editing.
@Composable
fun FeedingScheduleSection(
    state: FeedingEditViewModel.State,
    onScheduledTimeClick: (Int) -> Unit,
    onAddClick: () -> Unit,
) {
    Column {
        // The index passed on a click is the row's position in scheduledTimes; for example,
        // tapping the third row calls onScheduledTimeClick(2). Rows are clickable and show a
        // disclosure arrow only while editing.
        state.scheduledTimes.forEachIndexed { index, label ->
            Column {
                GenericListRow(
                    modifier = if (state.editing) Modifier.clickable { onScheduledTimeClick(index) } else Modifier,
                    title = label.resolve(),
                    showDisclosureIndicator = state.editing
                )
                // A divider follows every row, including the last one, which separates it from the
                // add row when that row is present.
                Divider()
            }
        }
        if (state.editing) {
            // The add row appears only while editing; tapping it calls addScheduledTime, which
            // starts an edit with no index.
            GenericListRow(
                modifier = Modifier.clickable { onAddClick() },
                leadingContent = { Icon(Icons.Filled.Add, contentDescription = null) },
                title = stringResource(id = R.string.add_feeding),
                showDisclosureIndicator = true
            )
        }
    }
}

/**
 * Asks the user to confirm discontinuing the feeding, with a destructive confirm button and a
 * cancel button. Both the cancel button and the dialog's own dismiss request call onDismiss, so
 * only the confirm button calls onConfirm.
 */
@Composable
internal fun DiscontinuationConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    BaseDialog(onDismissRequest = onDismiss) {
        Text(
            text = stringResource(R.string.discontinue_feeding_confirm_title),
            style = PatternTheme.typography.body1,
            color = PatternTheme.colors.onSurfaceEmphasisHigh,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(PatternTheme.metrics.spacing.buttonStripTop))
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = onConfirm,
            colors = destructiveButtonColors(),
        ) {
            Text(stringResource(R.string.discontinue_action))
        }
        Spacer(modifier = Modifier.height(PatternTheme.metrics.spacing.buttonStrip.vertical))
        OutlinedButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = onDismiss,
        ) {
            Text(text = stringResource(R.string.global_cancel))
        }
    }
}
