/*
 * Gives the core medication module a time formatter that renders a LocalTime through the app's
 * DateUtils hour formatting.
 */
package com.dranelio.pattern.core.medication

import com.dranelio.pattern.util.DateUtils

import health.pattern.mobile.core.formatter.time.TimeFormatter
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.medication.resource.MedicationFormatters as CoreMedicationFormatters

import org.threeten.bp.LocalTime

object MedicationFormatters : CoreMedicationFormatters {

    override val time: TimeFormatter = object : TimeFormatter {
        override fun format(localTime: LocalTime): StringResource {
            // The result is wrapped with forString because the text is already formatted and is
            // not a resource id.
            return StringResource.forString(DateUtils.formattedHours(localTime))
        }
    }
}
