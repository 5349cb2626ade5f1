/*
 * Exposes the measurement converter the home feature uses, behind an interface.
 */
package health.pattern.mobile.core.feature.home.resource

import health.pattern.mobile.core.converter.measurement.MeasurementConverter

interface HomeConverters {

    val measurement: MeasurementConverter
}
