/*
 * Defines converting numeric measurements between units, either from a bare value with explicit
 * source and target units or from a Measurement.
 */
package health.pattern.mobile.core.converter.measurement

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementUnit

interface MeasurementConverter {
    fun convertValue(value: Double?, sourceUnit: MeasurementUnit, destinationUnit: MeasurementUnit): Double?
    fun convertValue(measurement: Measurement, unit: MeasurementUnit): Double?
}
