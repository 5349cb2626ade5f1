/*
 * Gathers the formatters that history screens use into one singleton implementing the history
 * resource interface, with number, date, duration and measurement groups. The number and duration
 * groups forward the shared NumberFormatter and DurationFormatter members. The date group wraps
 * DateUtils helpers and ThreeTen formatters in DateFormatter objects, each taking a LocalDate, a
 * LocalDateTime or an Instant. The relative date formatters read LocalDate.now() and the system
 * default zone on each call, so their output depends on the device clock and zone when formatting
 * happens, not when the object is created.
 */
package com.dranelio.pattern.core.history

import com.dranelio.pattern.core.formatter.date.ThreeTenFixedFormatter
import com.dranelio.pattern.core.formatter.date.ThreeTenPatternFormatter
import com.dranelio.pattern.core.formatter.measurement.MeasurementFormatter
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.formatter.date.DateFormatter
import health.pattern.mobile.core.resource.StringResource
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Kotlin builds this object on first access, so each group property is created once and then
 * shared by all callers.
 */
object HistoryFormatters : health.pattern.mobile.core.history.resource.HistoryFormatters {
    override val number = object : health.pattern.mobile.core.history.resource.HistoryFormatters.Number {
        override val decimal = NumberFormatter.decimal
        override val optionalSingleDigitDecimal = NumberFormatter.optionalSingleDigitDecimal
        override val requiredSingleDigitDecimal = NumberFormatter.requiredSingleDigitDecimal
        // Only the fraction digit range is set; the other parameters keep their defaults
        override fun requiredCustomDigitsDecimal(digits: Int) =
            NumberFormatter.decimalFormatterInstance(
                fractionDigits = digits..digits
            )
        override val integer = NumberFormatter.integer
        override val integerPercent = NumberFormatter.integerPercent
    }

    override val date = object : health.pattern.mobile.core.history.resource.HistoryFormatters.Date {
        // Each overload passes its input straight to DateUtils.dayMonthLongerFormat and wraps the
        // plain string result in a StringResource.
        override val dayAndMonth = object : DateFormatter {
            override fun format(localDate: LocalDate) = StringResource.forString(DateUtils.dayMonthLongerFormat(localDate))
            override fun format(localDateTime: LocalDateTime) = StringResource.forString(DateUtils.dayMonthLongerFormat(localDateTime))
            override fun format(instant: Instant) = StringResource.forString(DateUtils.dayMonthLongerFormat(instant))
        }
        // The pattern gives the full month name followed by the year, with names from the
        // formatter's locale.
        override val monthAndYear = ThreeTenPatternFormatter("MMMM yyyy")
        // LocalDate and LocalDateTime use the helper's single-argument overloads, while only the
        // Instant path passes DateFull style and today's date explicitly.
        override val dateRelativeUpToOneDay = object : DateFormatter {
            override fun format(localDate: LocalDate) = DateUtils.relativeDateUpToOneDayAsStringResource(localDate)
            override fun format(localDateTime: LocalDateTime) = DateUtils.relativeDateUpToOneDayAsStringResource(localDateTime)
            override fun format(instant: Instant) =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    instant,
                    DateUtils.RelativeStyle.DateFull,
                    LocalDate.now()
                )
        }
        // This formatter differs from dateRelativeUpToOneDay only on the Instant path, which uses
        // DateAndTime style, so LocalDate and LocalDateTime inputs give the same result from both.
        override val dateAndTimeRelativeUpToOneDay = object : DateFormatter {
            override fun format(localDate: LocalDate) = DateUtils.relativeDateUpToOneDayAsStringResource(localDate)
            override fun format(localDateTime: LocalDateTime) = DateUtils.relativeDateUpToOneDayAsStringResource(localDateTime)
            override fun format(instant: Instant) =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    instant,
                    DateUtils.RelativeStyle.DateAndTime,
                    LocalDate.now()
                )
        }
        // ofLocalizedTime with SHORT follows the locale's short time pattern instead of a fixed
        // pattern string.
        override val shortTime = ThreeTenFixedFormatter(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
        override val shortDateAndTime = object : DateFormatter {
            // A LocalDate is first turned into the instant at which that day starts in the system
            // default zone, so the time shown is that zone's first moment of the day.
            override fun format(localDate: LocalDate) =
                StringResource.forString(
                    DateUtils.shortAlternativeDateTimeFormatter(
                        localDate.atStartOfDay(ZoneId.systemDefault()).toInstant()
                    )
                )
            override fun format(localDateTime: LocalDateTime) = StringResource.forString(DateUtils.shortAlternativeDateTimeFormatter(localDateTime))
            override fun format(instant: Instant) = StringResource.forString(DateUtils.shortAlternativeDateTimeFormatter(instant))
        }
        // All three overloads convert their input to an Instant in the system default zone and use
        // DateShort style with today's date, so each input type goes through the same relative
        // rule.
        override val shortDateRelativeUpToOneDay = object : DateFormatter {
            override fun format(localDate: LocalDate) =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    localDate.atStartOfDay(ZoneId.systemDefault()).toInstant(),
                    DateUtils.RelativeStyle.DateShort,
                    LocalDate.now()
                )
            override fun format(localDateTime: LocalDateTime) =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    localDateTime.atZone(ZoneId.systemDefault()).toInstant(),
                    DateUtils.RelativeStyle.DateShort,
                    LocalDate.now()
                )
            override fun format(instant: Instant) =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    instant,
                    DateUtils.RelativeStyle.DateShort,
                    LocalDate.now()
                )
        }
        override val shortDateAndTimeRelativeUpToOneDay = object : DateFormatter {
            // This delegates to the LocalDateTime overload at midnight, so a LocalDate is shown as
            // its start of day in the system zone with ShortAlternativeDateAndTime style.
            override fun format(localDate: LocalDate) = format(localDate.atStartOfDay())
            override fun format(localDateTime: LocalDateTime) =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    localDateTime.atZone(ZoneId.systemDefault()).toInstant(),
                    DateUtils.RelativeStyle.ShortAlternativeDateAndTime,
                    LocalDate.now()
                )
            override fun format(instant: Instant) =
                DateUtils.relativeDateUpToOneDayAsStringResource(
                    instant,
                    DateUtils.RelativeStyle.ShortAlternativeDateAndTime,
                    LocalDate.now()
                )
        }
        // The pattern gives the full name of the day of the week in the formatter's locale.
        override val dayOfWeek = ThreeTenPatternFormatter("EEEE")
    }

    /**
     * Each property exposes an existing DurationFormatter member unchanged, so any change made
     * there affects history output as well.
     */
    override val duration = object : health.pattern.mobile.core.history.resource.HistoryFormatters.Duration {
        override val styledHoursAndMinutes = DurationFormatter.ofStyledHoursAndMinutes
        override val briefHoursAndMinutes = DurationFormatter.ofBriefHoursAndMinutes
        override val styledBriefHoursAndMinutes = DurationFormatter.ofStyledBriefHoursAndMinutes
        override val briefMinutesAndSeconds = DurationFormatter.ofBriefMinutesAndSeconds
        override val fractionalHours = DurationFormatter.ofFractionalHours
        override val styledFractionalHours = DurationFormatter.ofStyledFractionalHours
    }

    /**
     * One MeasurementFormatter is created when the object initializes and is reused for every
     * measurement request.
     */
    override val measurement = MeasurementFormatter()
}
