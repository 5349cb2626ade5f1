/*
 * Sets up a body temperature entry screen on the numeric-value task completion base. The
 * configuration sets the icon, a title taken from the task, decimal input and an allowed range for
 * each unit, with the preferred unit picked from the device locale. createMeasurements turns one
 * entered value and unit into a body temperature measurement linked to the task.
 */
package com.dranelio.pattern.activity.temperature

import com.dranelio.pattern.activity.taskcompletion.NumericValueTaskCompletionActivity
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

import java.util.Locale

class BodyTemperatureEntryActivity : NumericValueTaskCompletionActivity() {
    /**
     * This is a getter, so it is rebuilt on each read. task.description and the default locale are
     * therefore read again every time, and the ranges stay 30–46 °C and 85–115 °F.
     */
    override val configuration get() = Configuration(
        icon = TaskType.takeTemperature.getImageResource(),
        title = task.description,
        instructions = null,
        inputType = InputType.Decimal(),
        allowedUnits = listOf(
            AllowedUnit(MeasurementUnit.degreesCelsius, 30.0..46.0),
            AllowedUnit(MeasurementUnit.degreesFahrenheit, 85.0..115.0)
        ),
        preferredUnit = MeasurementUnit.getPreferredTemperatureUnit(Locale.getDefault()),
        showUnits = true
    )

    /**
     * Always returns a list with exactly one point-in-time measurement.
     */
    override fun createMeasurements(value: Double, unit: MeasurementUnit): List<Measurement> {
        return listOf(
            ValueMeasurementBuilder.of(MeasurementType.bodyTemp, value, unit)
                .atPointInTime(task = task)
                .build()
        )
    }
}
