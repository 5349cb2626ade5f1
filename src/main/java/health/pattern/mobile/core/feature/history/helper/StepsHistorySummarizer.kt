/*
 * Configures the base summarizer for step counts recorded under walk-steps tasks, with no custom
 * value logic.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.task.TaskType

class StepsHistorySummarizer : BaseHistorySummarizer(
    requiredTasks = TaskType.walkSteps,
    requiredMeasurement = MeasurementType.steps,
)
