package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

/**
 * Summarizes blood glucose measurements from checkBG tasks, using the base class unchanged.
 */
class BloodGlucoseHistorySummarizer : BaseHistorySummarizer(TaskType.checkBG, MeasurementType.bloodGlucose)
