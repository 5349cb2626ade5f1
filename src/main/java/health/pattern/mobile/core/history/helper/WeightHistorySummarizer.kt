/*
 * Provides the weight-check summarizer. It pairs the checkWeight task type with weight
 * measurements and reports each measurement's value in the mass unit held in unit.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import health.pattern.mobile.core.model.measurement.preferredMeasurementUnitForMass
import health.pattern.mobile.core.model.task.TaskType

class WeightHistorySummarizer(
    var unit: MeasurementUnit = preferredMeasurementUnitForMass(),
    private val resources: HistoryResources,
) : BaseHistorySummarizer(TaskType.checkWeight, MeasurementType.weight) {

    /**
     * Reads unit on every call, so reassigning it changes all later values. The result is nullable
     * because it comes straight from the converter.
     */
    override fun getValueForMeasurement(measurement: Measurement): Double? =
        resources.converters.measurement.convertValue(measurement, unit)
}
