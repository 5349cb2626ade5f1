/*
 * Configures the base summarizer for heart-rate measurements under heart-rate check tasks, with no
 * custom value logic.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class HeartRateHistorySummarizer : BaseHistorySummarizer(
    requiredTasks = TaskType.checkHR,
    requiredMeasurement = MeasurementType.heartRate,
)
