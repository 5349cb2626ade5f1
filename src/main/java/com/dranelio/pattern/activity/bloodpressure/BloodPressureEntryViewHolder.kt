/*
 * Binds the blood pressure entry layout for its activity: a titled header, three numeric fields, a
 * notes field and a save button. The activity registers its handlers through callbacks and reads
 * the parsed values and notes from the properties. It switches the save button with
 * setSaveButtonEnabled.
 */
package com.dranelio.pattern.activity.bloodpressure

import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionTitleViewHolder
import com.dranelio.pattern.databinding.ActivityBloodPressureEntryBinding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.util.NumberFormatter
import com.dranelio.pattern.util.TaskCompletionUtils
import com.dranelio.pattern.view.OneOffOnClickListener
import health.pattern.mobile.core.model.task.TaskType

class BloodPressureEntryViewHolder(private val binding: ActivityBloodPressureEntryBinding, title: CharSequence) {

    /**
     * Created with the holder. Its listeners stay null until the activity sets them, and events
     * before that are dropped.
     */
    val callbacks = Callbacks()

    init {
        TaskCompletionTitleViewHolder(binding.titleContainer).apply {
            setIcon(TaskType.checkBP.getImageResource())
            setTitle(title)
        }

        // Each of the three numbers reports its changes; the activity decides what they enable.
        listOf(binding.systolicEntry, binding.diastolicEntry, binding.heartRateEntry).forEach { entry ->
            entry.inputType = InputType.TYPE_CLASS_NUMBER
            // Fires on every edit of any of the three fields and carries no argument, so the
            // listener reads the values back itself.
            entry.doAfterTextChanged { callbacks.numericInputChangedListener?.invoke() }
        }

        TaskCompletionUtils.setErrorWhenMaxLengthIsReached(binding.notesContainer)

        // Nothing is entered yet, so saving starts disabled.
        setSaveButtonEnabled(false)
        binding.saveButton.setOnClickListener(object : OneOffOnClickListener() {
            override fun doClick(v: View) {
                // With no save listener set, a tap does nothing.
                callbacks.saveListener?.invoke()
            }
        })
    }

    /**
     * Null while the field is empty or does not parse as a number.
     */
    val systolicInput: Double?
        get() = binding.systolicEntry.numericInput

    val diastolicInput: Double?
        get() = binding.diastolicEntry.numericInput

    val heartRateInput: Double?
        get() = binding.heartRateEntry.numericInput

    /**
     * Blank notes become null, so no empty note is attached to the measurements.
     */
    val notes: String?
        get() = binding.notes.text?.toString()?.takeUnless { it.isBlank() }

    fun setSaveButtonEnabled(enabled: Boolean) {
        binding.saveButton.isEnabled = enabled
    }

    /**
     * Parsing goes through the shared NumberFormatter.decimal, and the resulting Number is
     * converted to Double; for example, 120 becomes 120.0.
     */
    private val EditText.numericInput: Double?
        get() = NumberFormatter.decimal.parseOrNull(text?.toString())?.toDouble()

    /**
     * The setters are private, so the listeners change only through setOnNumericInputChanged and
     * setOnSave. Each call replaces the previous listener, so there is one listener per event.
     */
    class Callbacks {
        internal var numericInputChangedListener: (() -> Unit)? = null
            private set
        internal var saveListener: (() -> Unit)? = null
            private set

        fun setOnNumericInputChanged(listener: () -> Unit) {
            numericInputChangedListener = listener
        }

        fun setOnSave(listener: () -> Unit) {
            saveListener = listener
        }
    }
}
