/*
 * Groups the date formatters used by authentication screens: one for date with time, one for date
 * only.
 */
package health.pattern.mobile.core.authentication.resource

import health.pattern.mobile.core.formatter.date.DateFormatter

interface AuthenticationFormatters {
    val date: Date

    interface Date {
        val dateAndTime: DateFormatter
        val date: DateFormatter
    }
}
