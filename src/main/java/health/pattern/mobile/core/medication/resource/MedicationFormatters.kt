/*
 * Exposes the time formatter for medication code through one property.
 */
package health.pattern.mobile.core.medication.resource

import health.pattern.mobile.core.formatter.time.TimeFormatter

interface MedicationFormatters {
    val time: TimeFormatter
}
