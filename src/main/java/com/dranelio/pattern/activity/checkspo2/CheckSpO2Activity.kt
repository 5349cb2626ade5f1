/*
 * Sets up the shared numeric-entry task screen to collect a blood oxygen percentage. It turns the
 * submitted value into a single blood oxygen measurement for the current task.
 */
package com.dranelio.pattern.activity.checkspo2

import com.dranelio.pattern.activity.taskcompletion.NumericValueTaskCompletionActivity
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class CheckSpO2Activity : NumericValueTaskCompletionActivity() {
    /**
     * The getter builds a fresh `Configuration` on every access and reads `task.description` at
     * that moment.
     */
    override val configuration: Configuration get() {
        return Configuration(
            icon = TaskType.checkSpO2.getImageResource(),
            title = task.description,
            instructions = null,
            inputType = InputType.Integer(3),
            allowedUnits = listOf(AllowedUnit(
                unit = MeasurementUnit.percent,
                validRange = 60.0..100.0
            )),
            preferredUnit = MeasurementUnit.percent,
            showUnits = true
        )
    }

    /**
     * The measurement is built with the given value and unit and tied to `task` as a point-in-time
     * reading.
     */
    override fun createMeasurements(value: Double, unit: MeasurementUnit): List<Measurement> {
        return listOf(
            ValueMeasurementBuilder.of(MeasurementType.bloodOxygen, value, unit)
                .atPointInTime(task = task)
                .build()
        )
    }
}
