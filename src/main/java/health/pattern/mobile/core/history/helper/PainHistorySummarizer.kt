/*
 * Passes no task type, only the painSeverity measurement type, to the base summarizer.
 */
package health.pattern.mobile.core.history.helper

import health.pattern.mobile.core.model.measurement.MeasurementType

class PainHistorySummarizer : BaseHistorySummarizer(null, MeasurementType.painSeverity)
