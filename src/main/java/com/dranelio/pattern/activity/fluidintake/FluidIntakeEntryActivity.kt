/*
 * Lets the user log fluid intake as a whole number in liters, milliliters or fluid ounces through
 * the shared numeric-entry screen it extends. createMeasurements turns the entered value and unit
 * into one fluid-intake measurement tied to the task's point in time. handleMeasurements first
 * passes those measurements to the standalone updater, then saves a copy of the task with them
 * appended.
 */
package com.dranelio.pattern.activity.fluidintake

import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.taskcompletion.NumericValueTaskCompletionActivity
import com.dranelio.pattern.extension.adding
import com.dranelio.pattern.extension.getImageResource
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType
import kotlinx.coroutines.launch
import java.util.Locale

class FluidIntakeEntryActivity : NumericValueTaskCompletionActivity() {

    /**
     * A getter, so the configuration is rebuilt on each access and the preferred unit follows
     * whatever the default locale is at that moment.
     */
    override val configuration: Configuration get() {
        return Configuration(
            icon = TaskType.recordFluidIntake.getImageResource(),
            title = task.description,
            instructions = null,
            inputType = InputType.Integer(3),
            allowedUnits = listOf(
                AllowedUnit(MeasurementUnit.liters, null),
                AllowedUnit(MeasurementUnit.milliliters, null),
                AllowedUnit(MeasurementUnit.fluidOunces, null),
            ),
            preferredUnit = MeasurementUnit.getPreferredVolumeUnit(Locale.getDefault()),
            showUnits = true
        )
    }

    override fun createMeasurements(value: Double, unit: MeasurementUnit): List<Measurement> {
        return listOf(
            ValueMeasurementBuilder.of(MeasurementType.fluidIntake, value, unit)
                .atPointInTime(task = task)
                .build()
        )
    }

    override fun handleMeasurements(measurements: List<Measurement>) {
        standaloneMeasurementUpdater.updateMeasurements(measurements)

        // The task save runs later on the application scope, after the updater call above has
        // already returned.
        Application.instance.scope.launch {
            // copy keeps every other task field and replaces only the measurements list, which
            // gets the new measurements appended.
            val updatedTask = task.copy(
                measurements = task.measurements.adding(measurements)
            )
            taskStore.updateTask(updatedTask)
        }
    }
}
