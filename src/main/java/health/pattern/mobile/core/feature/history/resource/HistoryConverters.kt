/*
 * Gives history code one place to obtain its measurement converter.
 */
package health.pattern.mobile.core.feature.history.resource

import health.pattern.mobile.core.converter.measurement.MeasurementConverter

interface HistoryConverters {
    val measurement: MeasurementConverter
}
