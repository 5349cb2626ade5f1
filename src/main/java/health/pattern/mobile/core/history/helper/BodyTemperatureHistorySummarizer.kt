/*
 * Reads body temperature measurements from takeTemperature tasks for the base summaries,
 * converting each reading to the user's preferred temperature unit. The unit is looked up once,
 * when the summarizer is built, and the conversion goes through the converters in the supplied
 * HistoryResources.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForTemperature
import health.pattern.mobile.core.model.task.TaskType

class BodyTemperatureHistorySummarizer(
    private val resources: HistoryResources
) : BaseHistorySummarizer(TaskType.takeTemperature, MeasurementType.bodyTemp) {

    /**
     * Read once at construction, so a later change of preference needs a new summarizer.
     */
    private val preferredUnit = preferredMeasurementUnitForTemperature()

    /**
     * Uses the raw value rather than userValue, treats it as Celsius, and converts it to
     * Fahrenheit for any preferred unit other than Celsius; a null value stays null.
     */
    override fun getValueForMeasurement(measurement: Measurement): Double? =
        measurement.value?.let { value ->
            when (preferredUnit) {
                MeasurementUnit.degreesCelsius -> value
                else -> resources.converters.measurement.convertValue(
                    value,
                    MeasurementUnit.degreesCelsius,
                    MeasurementUnit.degreesFahrenheit,
                )
            }
        }
}
