/*
 * Summarizes checkTacrolimusLevel tasks through tacrolimusLevel measurements, taking each
 * measurement's own value as its number.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class TacrolimusLevelHistorySummarizer :
    BaseHistorySummarizer(TaskType.checkTacrolimusLevel, MeasurementType.tacrolimusLevel) {
    override fun getValueForMeasurement(measurement: Measurement): Double? = measurement.value
}
