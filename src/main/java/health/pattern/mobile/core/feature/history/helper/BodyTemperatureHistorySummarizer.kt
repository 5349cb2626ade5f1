/*
 * Summarizes temperatures from takeTemperature tasks, reporting each value in the user's preferred
 * unit.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.feature.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForTemperature
import health.pattern.mobile.core.model.task.TaskType

class BodyTemperatureHistorySummarizer(
    private val resources: HistoryResources,
) : BaseHistorySummarizer(TaskType.takeTemperature, MeasurementType.bodyTemp) {

    /**
     * This is read once when the summarizer is built, so a later change of preference needs a new
     * instance.
     */
    private val preferredUnit = preferredMeasurementUnitForTemperature()

    /**
     * Reads value rather than the base default userValue and treats it as Celsius: it passes
     * through unchanged when Celsius is preferred and is otherwise converted to Fahrenheit.
     */
    override fun getValueForMeasurement(measurement: Measurement): Double? =
        measurement.value?.let { value ->
            when (preferredUnit) {
                MeasurementUnit.degreesCelsius -> value
                else -> resources.converters.measurement.convertValue(value, MeasurementUnit.degreesCelsius, MeasurementUnit.degreesFahrenheit)
            }
        }
}
