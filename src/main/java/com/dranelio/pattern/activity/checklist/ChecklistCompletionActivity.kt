/*
 * Shows a task's checklist with check boxes and a notes field, and writes the checked entries and
 * notes back onto the task. onCreate pre-checks each entry that already has a checklist-entry
 * measurement whose JSON names its id, and loads notes from an existing notes measurement. Any
 * edit sets isDirty, which makes cancel and back open a save, discard or keep-editing dialog whose
 * answer returns through onDialogClosed. save reuses existing entry measurements, builds new ones
 * for newly checked entries, and marks the task completed only when no entry is left unchecked.
 */
package com.dranelio.pattern.activity.checklist

import android.os.Bundle
import com.fasterxml.jackson.core.type.TypeReference
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityChecklistCompletionBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.builder.TextMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.ChecklistEntryData
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.network.json.SharedObjectMapper
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskStatus
import org.threeten.bp.Instant

class ChecklistCompletionActivity : CancellableTaskCompletionActivity(), OnDialogClosedListener {

    private lateinit var viewHolder: ChecklistCompletionViewHolder
    /**
     * Set by any check or notes change and never cleared; it only decides whether leaving asks for
     * confirmation first.
     */
    private var isDirty = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) {
            return
        }

        val binding = ActivityChecklistCompletionBinding.inflate(layoutInflater)
        val content = task.content
        val title = content?.title ?: task.description
        viewHolder = ChecklistCompletionViewHolder(binding, title)
        setContentView(binding.root)

        // Ids of entries already recorded on the task; measurements whose JSON cannot be read
        // contribute nothing.
        val checkedEntityIds = task.measurements.mapNotNull { it.entryIdInMeasurement() }.toSet()

        // A missing content or entry list gives an empty checklist.
        viewHolder.entries = content?.checklistEntries
            ?.map { ChecklistCompletionViewHolder.Entry(it.id, it.description, checkedEntityIds.contains(it.id)) }
            .orEmpty()
            .toMutableList()

        // Only the first notes measurement is used if several exist.
        viewHolder.notes = task.measurements
            .firstOrNull { it.type.matches(MeasurementType.checklistNotes) }
            ?.text

        viewHolder.callbacks.apply {
            onEntryCheckChanged = { isDirty = true }
            onNotesChanged = { isDirty = true }
            onSave = { save() }
        }

        analyticsLogger.logOpenActivity(this)
    }

    override fun onCancel() = if (isDirty) confirmDismissal() else finish()

    override fun onBackPressed() = if (isDirty) confirmDismissal() else super.onBackPressed()

    /**
     * Returns the entry id only for checklist-entry measurements that have JSON; a conversion
     * failure yields null instead of throwing, so that measurement simply counts as unchecked.
     */
    private fun Measurement.entryIdInMeasurement() = if (type.matches(MeasurementType.checklistEntry) && json != null) {
        try {
            SharedObjectMapper.getInstance().convertValue(json, object : TypeReference<ChecklistEntryData>() {})
        } catch (e: IllegalArgumentException) {
            null
        }
    } else {
        null
    }?.entryId

    private fun save() {
        val measurements = mutableListOf<Measurement>()

        // Starts true and is cleared by any unchecked entry, so an empty checklist counts as
        // completed. Example: three entries with two checked gives two entry measurements and no
        // completion.
        var isTaskCompleted = true

        // Unchecked entries add nothing, so an entry that was checked earlier but is now unchecked
        // is left out of the list passed to updateTask.
        viewHolder.entries.forEach { entry ->
            if (!entry.checked) {
                isTaskCompleted = false
                return@forEach
            }

            val existingMeasurement = task.measurements.firstOrNull { it.entryIdInMeasurement() == entry.id }

            if (existingMeasurement != null) {
                // Already checked. Snag the existing measurement to avoid creating a new one
                measurements.add(existingMeasurement)
                return@forEach
            }

            val entryData = ChecklistEntryData(entry.id, entry.description)

            val entryMeasurement = JsonMeasurementBuilder
                .of(MeasurementType.checklistEntry, entryData)
                .atPointInTime(task = task)

            measurements.add(entryMeasurement.build())
        }

        // A notes measurement is added whenever notes is non-null.
        viewHolder.notes?.let { notes ->
            val notesMeasurement = TextMeasurementBuilder
                .of(MeasurementType.checklistNotes, notes)
                .atPointInTime(task = task)

            measurements.add(notesMeasurement.build())
        }

        // Both stay null for a partly checked list, so the update carries measurements without a
        // completed status or date.
        val taskStatus = if (isTaskCompleted) TaskStatus.completed else null
        val taskCompletionDate = if (isTaskCompleted) Instant.now() else null

        // The final flag is true exactly when there are no measurements to send.
        val taskUpdate = TaskUpdate(
            Instant.now(),
            task.href,
            task.adHoc,
            ServerEnum.wrapOrNull(taskStatus),
            taskCompletionDate,
            measurements,
            measurements.isEmpty()
        )
        taskUpdater.updateTask(task, taskUpdate, openedFrom)

        finish()
    }

    private fun confirmDismissal() {
        // The dialog is shown under a fixed tag so onDialogClosed can tell its answer apart from
        // other dialogs.
        DialogFragmentUtils.showAndListen(
            GenericDialogFragment.Builder()
                .setTitle(this, R.string.dismiss_with_unsaved_changes_confirm_title)
                .setMessage(this, R.string.dismiss_with_unsaved_changes_confirm_message)
                .addButton(
                    GenericDialogFragment.ButtonConfig(
                        this, DialogButtonId.Save, R.string.save, GenericDialogFragment.ButtonStyle.Primary
                    )
                )
                .addButton(
                    GenericDialogFragment.ButtonConfig(
                        this, DialogButtonId.Discard, R.string.discard, GenericDialogFragment.ButtonStyle.Destructive
                    )
                )
                .addNegativeButton(this, R.string.button_keep_editing)
                .build(), this, DISMISSAL_DIALOG_TAG
        )
    }

    /**
     * Save runs save, which finishes the screen; Discard finishes without saving; any other
     * button, such as keep editing, leaves the screen open.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (tag == DISMISSAL_DIALOG_TAG) {
            if (clickedButtonId == DialogButtonId.Save) {
                save()
            } else if (clickedButtonId == DialogButtonId.Discard) {
                finish()
            }
        }
    }

    companion object {
        private const val DISMISSAL_DIALOG_TAG = "DISMISSAL_DIALOG_TAG"
    }
}
