/*
 * Selects meditation tasks unless their params mark them hidden from history, where null params
 * count as not hidden, and keeps only meditation-session measurements.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class MeditationHistorySummarizer : BaseHistorySummarizer(
    taskFilter = { it.type.matches(TaskType.meditate) && it.params?.hideTaskFromHistory != true },
    measurementFilter = { it.type.matches(MeasurementType.meditationSession) }
)
