/*
 * Groups the date, duration, measurement and number formatters that history code reaches through
 * HistoryResources.formatters. Date and Duration hold fixed presets of the shared DateFormatter
 * and DurationFormatter types, and Number hands out java.text.NumberFormat instances. Callers pick
 * a preset by choosing a property rather than by passing a pattern.
 */
package health.pattern.mobile.core.history.resource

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
        // --- Relative formats (up to one day) ---
        val dateRelativeUpToOneDay: DateFormatter
        val shortDateRelativeUpToOneDay: DateFormatter
        val shortDateAndTimeRelativeUpToOneDay: DateFormatter
        val dateAndTimeRelativeUpToOneDay: DateFormatter

        // Absolute time
        val shortTime: DateFormatter
        val shortDateAndTime: DateFormatter

        // Month formats
        val monthAndYear: DateFormatter
        val dayAndMonth: DateFormatter

        // Day of week
        val dayOfWeek: DateFormatter
    }

    interface Duration {
        val fractionalHours: DurationFormatter
        val briefHoursAndMinutes: DurationFormatter
        val briefMinutesAndSeconds: DurationFormatter
        val styledBriefHoursAndMinutes: DurationFormatter
        val styledFractionalHours: DurationFormatter
        val styledHoursAndMinutes: DurationFormatter
    }

    /**
     * Inside HistoryFormatters this nested name hides kotlin.Number, so code here that needs the
     * numeric type must qualify it.
     */
    interface Number {
        val integer: NumberFormat
        val integerPercent: NumberFormat
        val optionalSingleDigitDecimal: NumberFormat
        val requiredSingleDigitDecimal: NumberFormat
        val decimal: NumberFormat

        /**
         * The only member here that takes an argument, so the caller picks the digit count per
         * call instead of using the fixed single-digit variants above.
         */
        fun requiredCustomDigitsDecimal(digits: Int): NumberFormat
    }
}
