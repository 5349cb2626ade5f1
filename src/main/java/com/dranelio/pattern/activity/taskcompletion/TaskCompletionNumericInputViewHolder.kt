/*
 * Runs a numeric entry form made of a text field and a unit toggle group. The text field's length
 * limit and keyboard follow inputType. The toggle group gets one button with a generated ID per
 * allowed unit, and the preferred unit is checked in advance. Edits and unit picks are reported
 * through callbacks, while input and selectedUnit expose the current values on demand.
 */
package com.dranelio.pattern.activity.taskcompletion

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ViewTaskCompletionNumericInputBinding
import com.dranelio.pattern.model.measurement.MeasurementUnit

internal class TaskCompletionNumericInputViewHolder(
    private val binding: ViewTaskCompletionNumericInputBinding,
    allowedUnits: List<NumericValueTaskCompletionActivity.AllowedUnit>,
    preferredUnit: MeasurementUnit,
    showUnits: Boolean,
) {

    class Callbacks(
        var onInputChanged: ((String?) -> Unit)? = null,
        var onUnitSelected: ((NumericValueTaskCompletionActivity.AllowedUnit) -> Unit)? = null,
    )

    sealed class InputType {
        object Decimal : InputType()
        /**
         * Limits the field to maxDigits characters with no decimal point; the default Integer(3)
         * accepts at most three digits, such as 999.
         */
        data class Integer(val maxDigits: Int) : InputType()
    }

    // IDs for the allowed units for use in the toggle group
    private val allowedUnitPairs = allowedUnits.map { View.generateViewId() to it }

    private var currentProviderUnit: NumericValueTaskCompletionActivity.AllowedUnit? = null

    var callbacks = Callbacks()

    var errorText: CharSequence?
        get() = binding.errorText.text
        set(value) {
            binding.errorText.text = value
            // Null or blank text hides the error view.
            binding.errorText.isVisible = !value.isNullOrBlank()
        }

    var inputType: InputType = InputType.Integer(3)
        set(value) {
            // Integer is a data class, so setting an equal value such as Integer(3) again does not
            // re-apply the filters.
            if (value == field) return
            field = value

            updateInputType()
        }

    init {
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Passes the whole current text, not just the change, on every edit, including
                // edits made in code.
                callbacks.onInputChanged?.invoke(input)
            }

        })

        if (allowedUnitPairs.isNotEmpty()) {
            val inflater = LayoutInflater.from(binding.root.context)
            // If several units equal preferredUnit, the last one wins; if none do, nothing is
            // checked and selectedUnit stays null.
            var selectedId: Int? = null
            allowedUnitPairs.forEach { (id, allowedUnit) ->
                val unitGroupButton =
                    inflater.inflate(R.layout.view_toggle_group_item, binding.unitToggleGroup, false) as Button
                unitGroupButton.id = id
                unitGroupButton.text = allowedUnit.unit.formatted
                binding.unitToggleGroup.addView(unitGroupButton)


                // pre-select the preferred unit
                if (allowedUnit.unit == preferredUnit) {
                    selectedId = id
                    // While init runs, callbacks is still the default empty object, so this
                    // preselection never reaches onUnitSelected; callers must read selectedUnit to
                    // get the starting unit.
                    selectUnit(allowedUnit)
                }
            }

            selectedId?.let {
                // check runs before the listener below is added, so the listener does not fire for
                // the preselection.
                binding.unitToggleGroup.check(it)
            }

            binding.unitToggleGroup.addOnButtonCheckedListener { _, id, isSelected ->
                if (isSelected) {
                    val selectedUnit = allowedUnitPairs.find { it.first == id }
                    selectUnit(selectedUnit?.second)
                }
            }
        }
        // With only one unit there is nothing to choose, so the group stays hidden, though its
        // button may still be selected.
        binding.unitToggleGroup.isVisible = allowedUnitPairs.size > 1
        binding.currentUnitText.isVisible = showUnits

        // The property initializer for inputType does not call its setter, so the default
        // Integer(3) is applied here.
        updateInputType()
    }


    val input: String?
        get() = binding.inputField.text?.toString()

    val selectedUnit: NumericValueTaskCompletionActivity.AllowedUnit?
        get() = currentProviderUnit

    private fun updateInputType() {
        when (val t = inputType) {
            is InputType.Integer -> {
                binding.inputField.filters = arrayOf(InputFilter.LengthFilter(t.maxDigits))
                binding.inputField.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            }
            InputType.Decimal -> {
                // Clearing the filters removes any length limit left over from Integer input.
                binding.inputField.filters = arrayOf()
                binding.inputField.inputType =
                    android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
        }
    }
    private fun selectUnit(allowedUnit: NumericValueTaskCompletionActivity.AllowedUnit?) {
        // An ID with no match gives null here, which clears the unit text and selectedUnit without
        // calling the callback.
        currentProviderUnit = allowedUnit
        binding.currentUnitText.text = allowedUnit?.unit?.formatted
        if (allowedUnit != null) {
            callbacks.onUnitSelected?.invoke(allowedUnit)
        }
    }
}
