/*
 * Binds the base summarizer to meditate tasks and meditationSession measurements.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class MeditationHistorySummarizer : BaseHistorySummarizer(TaskType.meditate, MeasurementType.meditationSession)
