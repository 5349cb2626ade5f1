/*
 * Summarizes fluid-intake measurements from record-fluid-intake tasks, using each measurement's
 * stored value directly.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class FluidIntakeHistorySummarizer : BaseHistorySummarizer(
    requiredTasks = TaskType.recordFluidIntake,
    requiredMeasurement = MeasurementType.fluidIntake,
) {
    /**
     * Returns the stored value unchanged, so a measurement without a value gives null.
     */
    override fun getValueForMeasurement(measurement: Measurement): Double? {
        return measurement.value
    }
}
