/*
 * Groups the measurement converter that history code reaches through HistoryResources.converters.
 */
package health.pattern.mobile.core.history.resource

import health.pattern.mobile.core.converter.measurement.MeasurementConverter

interface HistoryConverters {
    val measurement: MeasurementConverter
}
