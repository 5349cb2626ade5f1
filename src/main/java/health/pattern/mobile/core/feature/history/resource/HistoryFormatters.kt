/*
 * Groups the formatters history code needs into date, duration, measurement and number families,
 * so one implementation can be passed around instead of many separate formatter objects. Every
 * member is a read-only property except the number family's digit-count function.
 */
package health.pattern.mobile.core.feature.history.resource

import health.pattern.mobile.core.formatter.date.DateFormatter
import health.pattern.mobile.core.formatter.duration.DurationFormatter
import health.pattern.mobile.core.formatter.measurement.MeasurementFormatter

import java.text.NumberFormat

interface HistoryFormatters {
    val date: Date
    val duration: Duration
    val measurement: MeasurementFormatter
    val number: Number

    interface Date {
        val shortDateAndTime: DateFormatter
        val shortTime: DateFormatter

        val dateRelativeUpToOneDay: DateFormatter
        val shortDateRelativeUpToOneDay: DateFormatter

        val dateAndTimeRelativeUpToOneDay: DateFormatter
        val shortDateAndTimeRelativeUpToOneDay: DateFormatter

        val dayAndMonth: DateFormatter
        val monthAndYear: DateFormatter
        val dayOfWeek: DateFormatter
    }

    interface Duration {
        val briefHoursAndMinutes: DurationFormatter
        val briefMinutesAndSeconds: DurationFormatter
        val fractionalHours: DurationFormatter
        val styledBriefHoursAndMinutes: DurationFormatter
        val styledFractionalHours: DurationFormatter
        val styledHoursAndMinutes: DurationFormatter
    }

    interface Number {
        val decimal: NumberFormat
        val requiredSingleDigitDecimal: NumberFormat
        val optionalSingleDigitDecimal: NumberFormat

        /**
         * Takes the digit count as an argument, so callers can ask for a precision the fixed
         * number properties do not offer; which counts are accepted is left to the implementation.
         */
        fun requiredCustomDigitsDecimal(digits: Int): NumberFormat

        val integer: NumberFormat
        val integerPercent: NumberFormat
    }
}
