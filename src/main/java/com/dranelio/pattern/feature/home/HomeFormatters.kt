/*
 * Adapts the app's own number, date, duration and measurement helpers to the shared home feature's
 * formatter interface. Each group is an anonymous object built once per HomeFormatters instance,
 * and many members simply forward to NumberFormatter, DateUtils or DurationFormatter. The date
 * formatters turn LocalDate, LocalDateTime and Instant inputs into StringResource values. Where a
 * calendar date is needed, they convert instants through the system default zone.
 */
package com.dranelio.pattern.feature.home

import com.dranelio.pattern.core.formatter.date.ThreeTenFixedFormatter
import com.dranelio.pattern.core.formatter.measurement.MeasurementFormatter
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.NumberFormatter

import health.pattern.mobile.core.feature.home.resource.HomeFormatters.Date
import health.pattern.mobile.core.feature.home.resource.HomeFormatters.Duration
import health.pattern.mobile.core.feature.home.resource.HomeFormatters.Number
import health.pattern.mobile.core.formatter.date.DateFormatter
import health.pattern.mobile.core.resource.StringResource

import java.text.NumberFormat
import java.util.Locale

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class HomeFormatters : health.pattern.mobile.core.feature.home.resource.HomeFormatters {

    override val number: Number = object : Number {
        override val optionalSingleDigitDecimal: NumberFormat = NumberFormatter.optionalSingleDigitDecimal

        // Passes the range digits..digits, which fixes the fraction digit count at exactly digits
        // instead of allowing a span.
        override fun requiredCustomDigitsDecimal(digits: Int): NumberFormat =
            NumberFormatter.decimalFormatterInstance(fractionDigits = digits..digits)

        override val integer: NumberFormat = NumberFormatter.integer

        override val integerPercent: NumberFormat = NumberFormatter.integerPercent
    }

    override val date: Date = object : Date {
        // Date-only relative labels: every overload reduces its input to a LocalDate before
        // formatting, so any time of day is dropped.
        override val dateRelativeUpToOneDay: DateFormatter = object : DateFormatter {

            override fun format(localDate: LocalDate): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(localDate)

            override fun format(localDateTime: LocalDateTime): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(localDateTime.toLocalDate())

            // The resulting date depends on the device's default zone at call time, so the same
            // instant can give a different label after a time zone change.
            override fun format(instant: Instant): StringResource {
                val date = instant.atZone(ZoneId.systemDefault()).toLocalDate()
                return DateUtils.relativeDateUpToOneDayAsStringResource(date)
            }
        }

        // Unlike the date-only formatter, a LocalDateTime keeps its time here, while a LocalDate
        // still uses the date-only overload.
        override val dateAndTimeRelativeUpToOneDay: DateFormatter = object : DateFormatter {
            override fun format(localDate: LocalDate): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(localDate)

            override fun format(localDateTime: LocalDateTime): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(localDateTime)

            // Instants use the DateAndTime style relative to today's date, which is read from the
            // system clock on every call.
            override fun format(instant: Instant): StringResource =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    instant,
                    DateUtils.RelativeStyle.DateAndTime,
                    LocalDate.now()
                )
        }

        // No zone is attached here, unlike shortDate and longDate, which both call withZone with
        // the system default zone.
        override val shortTime = ThreeTenFixedFormatter(
            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        )
        // The locale is read once, when this object is built, so a later change to the default
        // locale is not reflected in this pattern.
        override val shortDate = ThreeTenFixedFormatter(
            DateTimeFormatter.ofPattern("MMM d", Locale.getDefault()).withZone(ZoneId.systemDefault())
        )
        override val shortDateAndTime = object : DateFormatter {
            // A bare date is converted to the instant of that day's start in the system zone, so
            // it formats like the first moment of the day.
            override fun format(localDate: LocalDate): StringResource =
                StringResource.forString(DateUtils.shortAlternativeDateTimeFormatter(localDate.atStartOfDay(
                    ZoneId.systemDefault()).toInstant()))

            override fun format(localDateTime: LocalDateTime): StringResource =
                StringResource.forString(DateUtils.shortAlternativeDateTimeFormatter(localDateTime))

            override fun format(instant: Instant): StringResource =
                StringResource.forString(DateUtils.shortAlternativeDateTimeFormatter(instant))
        }
        // Because withZone is set, instants can be formatted by resolving them in the system
        // default zone.
        override val longDate = ThreeTenFixedFormatter(
            DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withZone(ZoneId.systemDefault())
        )
    }

    /**
     * Each duration style is read from DurationFormatter once, when this object is built, and kept
     * for the object's lifetime.
     */
    override val duration: Duration = object : Duration {
        override val styledDaysAndHoursAndMinutes: DurationFormatter = DurationFormatter.ofStyledDaysAndHoursAndMinutes

        override val styledHoursAndMinutes: DurationFormatter = DurationFormatter.ofStyledHoursAndMinutes

        override val styledHoursAndMinutesAndSeconds: DurationFormatter = DurationFormatter.ofStyledHoursAndMinutesAndSeconds

        override val briefHoursAndMinutes: DurationFormatter = DurationFormatter.ofBriefHoursAndMinutes
    }

    /**
     * A new MeasurementFormatter is made for each HomeFormatters instance, whereas HomeConverters
     * keeps one converter in a singleton.
     */
    override val measurement = MeasurementFormatter()
}
