/*
 * Summarizes recordFluidIntake tasks through their fluidIntake measurements, taking each
 * measurement's own value as its number.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class FluidIntakeHistorySummarizer : BaseHistorySummarizer(TaskType.recordFluidIntake, MeasurementType.fluidIntake) {
    override fun getValueForMeasurement(measurement: Measurement): Double? = measurement.value
}
