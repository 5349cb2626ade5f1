/*
 * Binds the base summarizer to recordSleep tasks and sleepDuration measurements.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class SleepHistorySummarizer : BaseHistorySummarizer(TaskType.recordSleep, MeasurementType.sleepDuration)
