/*
 * Configures the base summarizer for sleep-duration measurements in record-sleep tasks, without
 * overriding any value logic.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class SleepHistorySummarizer : BaseHistorySummarizer(
    requiredTasks = TaskType.recordSleep,
    requiredMeasurement = MeasurementType.sleepDuration,
)
