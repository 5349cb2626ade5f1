/*
 * Wraps the numeric-value task completion screen's binding. It fills the title area from the
 * configuration and hands the input area to a numeric input view holder. Input text, selected
 * unit, error text and input type are exposed as pass-through properties over that holder. Input,
 * unit and save-button events are forwarded to the Callbacks object, whose handlers may be
 * assigned after construction.
 */
package com.dranelio.pattern.activity.taskcompletion

import android.view.View
import com.dranelio.pattern.databinding.ActivityNumericValueTaskCompletionBinding
import com.dranelio.pattern.view.OneOffOnClickListener

internal class NumericValueTaskCompletionViewHolder(private val binding: ActivityNumericValueTaskCompletionBinding, val configuration: NumericValueTaskCompletionActivity.Configuration) {
    class Callbacks(
            var onInputChanged: ((String?) -> Unit)? = null,
            var onUnitSelected: ((NumericValueTaskCompletionActivity.AllowedUnit) -> Unit)? = null,
            var onSave: (() -> Unit)? = null
    )

    val callbacks = Callbacks()

    private val titleViewHolder = TaskCompletionTitleViewHolder(binding.titleContainer)
    private val numericInputViewHolder = TaskCompletionNumericInputViewHolder(binding.inputContainer, configuration.allowedUnits, configuration.preferredUnit, configuration.showUnits)

    var inputType: TaskCompletionNumericInputViewHolder.InputType
        get() = numericInputViewHolder.inputType
        set(value) {
            numericInputViewHolder.inputType = value
        }
    val input: String?
        get() = numericInputViewHolder.input
    val selectedUnit: NumericValueTaskCompletionActivity.AllowedUnit?
        get() = numericInputViewHolder.selectedUnit
    /**
     * Delegates to the property reference, so reads and writes go straight to the input view
     * holder and nothing is stored here.
     */
    var errorText: CharSequence? by numericInputViewHolder::errorText
    /**
     * Backed by the button's own enabled state rather than a separate field.
     */
    var saveButtonEnabled: Boolean
        get() = binding.saveButton.isEnabled
        set(value) {
            binding.saveButton.isEnabled = value
        }

    init {
        titleViewHolder.setIcon(configuration.icon)
        titleViewHolder.setTitle(configuration.title)
        titleViewHolder.setInstructions(configuration.instructions)
        // The forwarding lambda looks up callbacks.onInputChanged when it fires, not when it is
        // wired, so a handler set later still receives events, and a null handler drops them.
        numericInputViewHolder.callbacks.onInputChanged = { callbacks.onInputChanged?.invoke(it) }
        numericInputViewHolder.callbacks.onUnitSelected = { callbacks.onUnitSelected?.invoke(it) }
        binding.saveButton.setOnClickListener(object: OneOffOnClickListener() {
            // Save clicks arrive through OneOffOnClickListener's doClick and reach onSave only if
            // a handler is set.
            override fun doClick(v: View) { callbacks.onSave?.invoke() }
        })
    }
}
