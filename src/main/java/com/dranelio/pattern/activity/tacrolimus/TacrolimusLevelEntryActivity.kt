/*
 * Sets up a numeric-entry task screen for recording a tacrolimus level and turns the entered
 * number into a stored measurement. The inherited NumericValueTaskCompletionActivity reads
 * `configuration` to set up the screen, then passes the entered value and unit to
 * `createMeasurements`.
 */
package com.dranelio.pattern.activity.tacrolimus

import com.dranelio.pattern.activity.taskcompletion.NumericValueTaskCompletionActivity
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class TacrolimusLevelEntryActivity : NumericValueTaskCompletionActivity() {

    /**
     * A custom getter builds a new Configuration on every read; decimal input is accepted only in
     * nanograms per millilitre, limited to 0.0 through 500.0.
     */
    override val configuration: Configuration
        get() = Configuration(
            TaskType.checkTacrolimusLevel.getImageResource(),
            task.description,
            null,
            InputType.Decimal(),
            listOf(AllowedUnit(MeasurementUnit.nanogramPerMilliliter, 0.0..500.0)),
            MeasurementUnit.nanogramPerMilliliter,
            true
        )

    /**
     * Returns exactly one tacrolimus-level measurement, tied to the current task through
     * atPointInTime.
     */
    override fun createMeasurements(value: Double, unit: MeasurementUnit): List<Measurement> {
        return listOf(
            ValueMeasurementBuilder
                .of(MeasurementType.tacrolimusLevel, value, unit)
                .atPointInTime(task = task)
                .build()
        )
    }
}
