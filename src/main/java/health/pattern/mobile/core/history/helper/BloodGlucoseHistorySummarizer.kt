package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

/**
 * Summarizes blood glucose values from checkBG tasks through the base summarizer's default
 * userValue reading.
 */
class BloodGlucoseHistorySummarizer : BaseHistorySummarizer(TaskType.checkBG, MeasurementType.bloodGlucose)
