/*
 * Supplies the time formatter that the medication feature uses.
 */
package health.pattern.mobile.core.feature.medication.resource

import health.pattern.mobile.core.formatter.time.TimeFormatter

public interface MedicationFormatters {
    public val time: TimeFormatter
}
