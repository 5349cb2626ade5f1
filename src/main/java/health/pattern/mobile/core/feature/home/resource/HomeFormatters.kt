/*
 * Groups the date, duration, measurement and number formatters the home feature reads, nested by
 * kind so callers reach one through a path such as formatters.date.shortTime. Every member is a
 * read-only property except one number function that takes a digit count.
 */
package health.pattern.mobile.core.feature.home.resource

import health.pattern.mobile.core.formatter.date.DateFormatter
import health.pattern.mobile.core.formatter.duration.DurationFormatter
import health.pattern.mobile.core.formatter.measurement.MeasurementFormatter

import java.text.NumberFormat

interface HomeFormatters {

    val date: Date

    interface Date {

        val dateAndTimeRelativeUpToOneDay: DateFormatter

        val dateRelativeUpToOneDay: DateFormatter

        val longDate: DateFormatter

        val shortDate: DateFormatter

        val shortDateAndTime: DateFormatter

        val shortTime: DateFormatter
    }

    val duration: Duration

    interface Duration {

        val briefHoursAndMinutes: DurationFormatter

        val styledDaysAndHoursAndMinutes: DurationFormatter

        val styledHoursAndMinutes: DurationFormatter

        val styledHoursAndMinutesAndSeconds: DurationFormatter
    }

    val measurement: MeasurementFormatter

    val number: Number

    interface Number {

        val integer: NumberFormat

        val integerPercent: NumberFormat

        val optionalSingleDigitDecimal: NumberFormat

        /**
         * Unlike the fixed number formats above, this takes the required digit count as a
         * parameter.
         */
        fun requiredCustomDigitsDecimal(digits: Int): NumberFormat
    }
}
