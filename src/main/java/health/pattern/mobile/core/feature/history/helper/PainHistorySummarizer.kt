/*
 * Summarizes pain-severity measurements, passing null rather than a task type as requiredTasks.
 */
package health.pattern.mobile.core.feature.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType

class PainHistorySummarizer : BaseHistorySummarizer(
    requiredTasks = null,
    requiredMeasurement = MeasurementType.painSeverity,
)
