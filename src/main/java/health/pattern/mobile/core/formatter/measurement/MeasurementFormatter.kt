/*
 * Declares formatting of a nullable value with its unit, or of a whole measurement, through a
 * NumberFormat the caller supplies; both results are nullable.
 */
package health.pattern.mobile.core.formatter.measurement

import health.pattern.mobile.core.model.measurement.Measurement
import health.pattern.mobile.core.model.measurement.MeasurementUnit
import java.text.NumberFormat

interface MeasurementFormatter {
  fun formatValue(
    value: Double?,
    unit: MeasurementUnit,
    numberFormatter: NumberFormat
  ): String?

  fun formatValue(
    measurement: Measurement,
    numberFormatter: NumberFormat
  ): String?
}
