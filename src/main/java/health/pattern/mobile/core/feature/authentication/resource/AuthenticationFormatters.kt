/*
 * Groups the date formatters that authentication screens use for showing dates and times.
 */
package health.pattern.mobile.core.feature.authentication.resource

import health.pattern.mobile.core.formatter.date.DateFormatter

interface AuthenticationFormatters {
    val date: Date

    interface Date {
        val date: DateFormatter
        val dateAndTime: DateFormatter
    }
}
