/*
 * Holds the views of the blood glucose entry screen: a title, a numeric input limited to mg/dL, a
 * type spinner, three tag toggles, a notes field and a Save button. The owning activity reads the
 * current values through the input, notes, type and tags properties, and sets saveButtonEnabled.
 * Input changes and Save clicks are passed on through Callbacks, whose handlers the activity
 * assigns after construction.
 */
package com.dranelio.pattern.activity.bloodglucose

import android.view.View
import com.dranelio.pattern.activity.taskcompletion.NumericValueTaskCompletionActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionNumericInputViewHolder
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitleViewHolder
import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.databinding.ActivityBloodGlucoseEntryBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.userFacingString
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.util.TaskCompletionUtils
import com.dranelio.pattern.view.OneOffOnClickListener
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseTag
import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType
import health.pattern.mobile.core.model.task.TaskType

class BloodGlucoseEntryViewHolder(private val binding: ActivityBloodGlucoseEntryBinding, title: CharSequence) {

    /**
     * Both handlers start as null and are invoked with ?.invoke, so events that arrive before the
     * activity assigns them are dropped.
     */
    val callbacks = Callbacks()

    private val titleViewHolder: TaskCompletionTitleViewHolder
    private val numericInputViewHolder: TaskCompletionNumericInputViewHolder

    private val typeSpinnerAdapter: ObjectListSpinnerAdapter<BloodGlucoseType>
    /**
     * Stays null until the spinner's item-click listener runs; the activity falls back to none
     * when it is null.
     */
    var type: BloodGlucoseType? = null
        private set

    init {
        titleViewHolder = TaskCompletionTitleViewHolder(binding.titleContainer)
        // mg/dL is the only allowed unit, which matches the unit the activity saves the reading
        // in.
        numericInputViewHolder = TaskCompletionNumericInputViewHolder(
            binding.inputContainer,
            listOf(NumericValueTaskCompletionActivity.AllowedUnit(MeasurementUnit.milligramPerDeciliter, null)),
            MeasurementUnit.milligramPerDeciliter,
            true
        )

        titleViewHolder.setIcon(TaskType.checkBG.getImageResource())
        titleViewHolder.setTitle(title)

        numericInputViewHolder.inputType = TaskCompletionNumericInputViewHolder.InputType.Integer(3)
        // The handler is looked up when each change arrives, so one assigned after construction is
        // still used.
        numericInputViewHolder.callbacks.onInputChanged = { callbacks.onInputChanged?.invoke(it) }

        // Builds one spinner entry for every BloodGlucoseType value, none included, in enum order,
        // labelled with its user-facing string.
        val spinnerItems = BloodGlucoseType.values().map {
            ObjectListSpinnerAdapter.Value(binding.root.context.getString(it.userFacingString), it)
        }
        typeSpinnerAdapter = ObjectListSpinnerAdapter(binding.root.context, spinnerItems.toMutableList())
        binding.typeSpinner.let { spinner ->
            spinner.adapter = typeSpinnerAdapter
            // The type property changes only when this listener fires, taking the item's value
            // cast back to BloodGlucoseType.
            spinner.setOnItemClickListener { _, _, position, _ ->
                val item = spinner.getItemAtPosition(position) as ObjectListSpinnerAdapter.Value<*>
                type = item.value as BloodGlucoseType
            }
        }

        TaskCompletionUtils.setErrorWhenMaxLengthIsReached(binding.notesContainer)

        binding.saveButton.setOnClickListener(object : OneOffOnClickListener() {
            override fun doClick(v: View) {
                callbacks.onSave?.invoke()
            }
        })
    }

    val input: String?
        get() = numericInputViewHolder.input

    val notes: String?
        get() {
            // Blank or whitespace-only notes become null, so the activity gets either real text or
            // null, never an empty string.
            return if (binding.notesEntry.text.isNullOrBlank()) {
                null
            } else {
                binding.notesEntry.text.toString()
            }
        }

    /**
     * Built fresh on each read from the toggles' checked state, matching each toggle to its tag by
     * view id, so the set holds zero to three tags.
     */
    val tags: Set<BloodGlucoseTag>
        get() = mutableSetOf<BloodGlucoseTag>().also { tags ->
            listOf(
                binding.insulinTagToggle,
                binding.medicineTagToggle,
                binding.exerciseTagToggle
            ).forEach { toggle ->
                if (toggle.isChecked) {
                    when (toggle.id) {
                        binding.insulinTagToggle.id -> tags.add(BloodGlucoseTag.insulin)
                        binding.medicineTagToggle.id -> tags.add(BloodGlucoseTag.medicine)
                        binding.exerciseTagToggle.id -> tags.add(BloodGlucoseTag.exercise)
                    }
                }
            }
        }

    /**
     * Reads and writes the button's enabled state directly, with no separate backing field.
     */
    var saveButtonEnabled: Boolean
        get() = binding.saveButton.isEnabled
        set(value) {
            binding.saveButton.isEnabled = value
        }

    class Callbacks(
        var onInputChanged: ((String?) -> Unit)? = null,
        var onSave: (() -> Unit)? = null
    )
}
