/*
 * Base screen for entering one number in a chosen unit, checking it and turning it into
 * measurements for the current task. onCreate builds a view holder from the subclass's
 * configuration and connects its input, unit and save callbacks. Picking a unit resets the input
 * type and revalidates, and each input change revalidates too. Validation sets the error text and
 * turns the save button on or off. Save parses the input again, asks the subclass for
 * measurements, passes them to handleMeasurements and finishes.
 */
package com.dranelio.pattern.activity.taskcompletion

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ActivityNumericValueTaskCompletionBinding
import com.dranelio.pattern.extension.parseOrNull
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.util.NumberFormatter
import java.text.DecimalFormatSymbols
import java.util.regex.Pattern
import kotlin.ranges.ClosedFloatingPointRange

abstract class NumericValueTaskCompletionActivity : CancellableTaskCompletionActivity() {
    companion object {
        /**
         * Built lazily from the default locale's decimal separator, escaped so that a '.'
         * separator matches literally. Group 1 is the integer part, with no leading zeros except a
         * lone 0. Group 2 is the separator plus any digits, so "12.50" gives ".50".
         */
        private val DECIMAL_PATTERN by lazy {
            val decimalSeparator =
                    // Escape character
                    "\\" +
                    // Decimal separator
                    DecimalFormatSymbols.getInstance().decimalSeparator

            Pattern.compile("(0|[1-9]\\d*)($decimalSeparator\\d*)?")
        }
    }

    protected abstract val configuration: Configuration

    protected abstract fun createMeasurements(value: Double, unit: MeasurementUnit): List<Measurement>

    private lateinit var viewHolder: NumericValueTaskCompletionViewHolder

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has already started finishing, the layout and callbacks are never set
        // up.
        if (isFinishing) return

        val binding = ActivityNumericValueTaskCompletionBinding.inflate(layoutInflater)
        viewHolder = NumericValueTaskCompletionViewHolder(binding, configuration)

        setContentView(binding.root)

        viewHolder.callbacks.onInputChanged = {
            validateInput()
        }

        viewHolder.callbacks.onUnitSelected = {
            onUnitSelected()
        }

        viewHolder.callbacks.onSave = {
            save()
        }

        // Applies the first selected unit and runs an initial validation, so the save button state
        // matches the starting input.
        onUnitSelected()
        analyticsLogger.logOpenActivity(this)
    }

    @CallSuper
    protected open fun handleMeasurements(measurements: List<Measurement>) {
        taskUpdater.completeTask(task, measurements, openedFrom)
    }

    private fun onUnitSelected() {
        val validRange = viewHolder.selectedUnit?.validRange

        val maxValue = validRange?.endInclusive

        // For integers the digit limit is the length of the formatted range end. A range ending at
        // 250.0 gives "250", so 3 digits. With no unit or no range the limit falls back to 3.
        val inputType = when (configuration.inputType) {
            is InputType.Integer ->
                TaskCompletionNumericInputViewHolder.InputType.Integer(
                        maxDigits = maxValue
                                ?.let { NumberFormatter.nonGroupedInteger.format(it) }
                                ?.length
                                ?: 3
                )
            is InputType.Decimal -> TaskCompletionNumericInputViewHolder.InputType.Decimal
        }

        viewHolder.inputType = inputType

        validateInput()
    }

    private fun validateInput() {
        // Cleared first so that only a failing step sets a message. Because the steps are joined
        // with &&, the first failure's message stays and later steps do not run.
        viewHolder.errorText = null

        val validRange = viewHolder.selectedUnit?.validRange

        val input = viewHolder.input
        val doubleInput = NumberFormatter.decimal.parseOrNull(input)?.toDouble()

        val inputType = configuration.inputType

        // Note: error text is set independently within each validation step in `false` case to
        // avoid convoluted early return logic for valid values.
        val validInput =
                input != null &&
                doubleInput != null &&

                // Check value range
                (validRange == null ||
                        validRange.contains(doubleInput).also {
                            // Example: with range 0.0..300.0 and input 350, the check fails and
                            // the message shows "0" and "300".
                            if (!it) {
                                val validRangeStart = NumberFormatter.decimal.format(validRange.start)
                                val validRangeEnd = NumberFormatter.decimal.format(validRange.endInclusive)

                                viewHolder.errorText =
                                        getString(R.string.error_value_range_format, validRangeStart, validRangeEnd)
                            }
                        }) &&

                // Check decimal digit count (if required)
                ((inputType as? InputType.Decimal)
                        ?.requiredDecimalDigits
                        ?.let { requiredDecimalDigits ->
                            with(DECIMAL_PATTERN.matcher(input)) {
                                (if (matches() && groupCount() == 2) group(2) else null)
                                        ?.let { it.length - 1 >= requiredDecimalDigits }
                                        ?: false
                            }
                                    .also { isValidDecimalDigitCount ->
                                        if (!isValidDecimalDigitCount) {
                                            // With requiredDecimalDigits 2, "3.50" and "3.505"
                                            // pass, "3.5" fails (one digit after the separator),
                                            // and "3" fails because group 2 is null. Input the
                                            // pattern rejects, such as "03.50", also fails.
                                            // Integer types or a null requirement skip this step.
                                            val errorText =
                                                    resources.getQuantityString(
                                                            R.plurals.error_decimal_places_format,
                                                            requiredDecimalDigits,
                                                            requiredDecimalDigits
                                                    )

                                            // The count is passed both to pick the plural form and
                                            // as the format argument.
                                            viewHolder.errorText = errorText
                                        }
                                    }
                        }
                                ?: true)

        viewHolder.saveButtonEnabled = validInput
    }

    private fun save() {
        // Parses again rather than relying on the last validation. If parsing fails or no unit is
        // selected, it returns quietly and the screen stays open.
        val value = NumberFormatter.decimal.parseOrNull(viewHolder.input)?.toDouble() ?: return
        val unit = viewHolder.selectedUnit?.unit ?: return
        val measurements = createMeasurements(value, unit)

        handleMeasurements(measurements)
        // Closes only after the measurements have been handed to handleMeasurements.
        finish()
    }

    /**
     * Provided by the subclass and read on creation, on unit changes and on each validation.
     */
    data class Configuration(
        @DrawableRes val icon: Int,
        val title: CharSequence,
        val instructions: CharSequence?,
        val inputType: InputType,
        val allowedUnits: List<AllowedUnit>,
        val preferredUnit: MeasurementUnit,
        val showUnits: Boolean
    )

    sealed class InputType {
        data class Integer(val maxDigits: Int) : InputType()
        /**
         * A null requirement means any number of decimal digits is accepted.
         */
        data class Decimal(val requiredDecimalDigits: Int? = null) : InputType()
    }

    /**
     * A null validRange skips the range check and gives integer input the default 3-digit limit.
     */
    data class AllowedUnit(
        val unit: MeasurementUnit,
        val validRange: ClosedFloatingPointRange<Double>?
    )
}
