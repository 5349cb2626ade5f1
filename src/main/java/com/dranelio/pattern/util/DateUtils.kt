package com.dranelio.pattern.util

import android.annotation.SuppressLint
import android.text.format.DateUtils.DAY_IN_MILLIS
import android.text.format.DateUtils.MINUTE_IN_MILLIS
import android.text.format.DateUtils.WEEK_IN_MILLIS
import com.dranelio.pattern.Application
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable
import java.util.Locale
import java.util.TimeZone
import kotlin.math.absoluteValue
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.temporal.ChronoUnit
import org.threeten.bp.temporal.TemporalAccessor

@Suppress("TooManyFunctions")
@SuppressLint("NewApi")
object DateUtils {

    enum class RelativeStyle {
        TimeOnlyForToday,
        DateAndTime,
        DateFull,
        DateShort,
        Time,
        ShortAlternativeDateAndTime
    }

    /**
     * Formats the time of day in the localized short style, e.g. "1:23 PM"
     * @param time `TemporalAccessor` Time to convert
     * @return formatted `String` time
     */
    @JvmStatic
    fun formattedHours(time: TemporalAccessor): String {
        // An Instant has no time-of-day fields of its own, so the zone override is what lets it be
        // formatted.
        return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withZone(ZoneId.systemDefault())
            .format(time)
    }

    /**
     * Compares calendar dates in the system zone, so instants one minute apart on either side of
     * midnight count as different days.
     */
    @JvmStatic
    fun sameDay(a: Instant, b: Instant) =
        LocalDateTime.ofInstant(a, ZoneId.systemDefault()).toLocalDate() ==
                LocalDateTime.ofInstant(b, ZoneId.systemDefault()).toLocalDate()

    @JvmStatic
    val currentTimeZone: String
        get() = TimeZone.getDefault().id

    /**
     * Returns a formatted date to the format
     * May 1, 2017 1:23am
     * @param date `TemporalAccessor` date to convert
     * @return formatted `String` date
     */
    @JvmStatic
    fun fullFormat(date: TemporalAccessor): String {
        return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.LONG, FormatStyle.SHORT)
            .withZone(ZoneId.systemDefault())
            .format(date)
    }

    /**
     * Returns a formatted date to the format
     * May 1, 2017
     * @param date `TemporalAccessor` date to convert
     * @return formatted `String` date
     */
    @JvmStatic
    fun fullDateOnlyFormat(date: TemporalAccessor): String {
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
            .withZone(ZoneId.systemDefault())
            .format(date)
    }

    /**
     * Returns a formatted date to the format
     * May 5
     * @param date `TemporalAccessor` date to convert
     * @return formatted `String` date
     */
    @JvmStatic
    fun dayMonthLongerFormat(date: TemporalAccessor): String {
        // The pattern is fixed, so the month always comes first in every locale. Only the month
        // name is localized.
        return DateTimeFormatter.ofPattern("MMM d", Locale.getDefault())
            .withZone(ZoneId.systemDefault())
            .format(date)
    }

    /**
     * Returns a formatted date to the format
     * 5/5/17
     * @param date `TemporalAccessor` date to convert
     * @return formatted `String` date
     */
    @JvmStatic
    fun dayMonthYearFormat(date: TemporalAccessor): String {
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
            .withZone(ZoneId.systemDefault())
            .format(date)
    }

    /**
     * Returns a formatted date to the format
     * May 2, 8:00 AM
     * @param date `TemporalAccessor` date to convert
     * @return formatted `String` date
     */
    @JvmStatic
    fun shortAlternativeDateTimeFormatter(date: TemporalAccessor): String {
        return DateTimeFormatter.ofPattern("MMM d, h:mm a", Locale.getDefault())
            .withZone(ZoneId.systemDefault())
            .format(date)
    }

    @JvmStatic
    fun relativeDateFromMinutesUpToDays(instant: Instant): String {
        // Shows minutes or hours within the last day. Past one day it shows the date and time
        // instead.
        return android.text.format.DateUtils.getRelativeDateTimeString(
            Application.instance, instant.toEpochMilli(), MINUTE_IN_MILLIS, DAY_IN_MILLIS, 0
        ).toString()
    }

    @JvmStatic
    fun relativeDateUpToOneDay(date: LocalDate): String {
        // A LocalDate is taken at its first moment in the system zone before the relative
        // comparison.
        return date
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .let { relativeDateUpToOneDay(it, RelativeStyle.DateFull) }
    }

    @JvmStatic
    fun relativeDateUpToOneDayAsStringResource(date: LocalDate): StringResource {
        // LocalDate.now() uses the system zone, the same zone used to convert the instant.
        return date
            .atStartOfDay(ZoneId.systemDefault())
            .toInstant()
            .let { relativeDateUpToOneDayAsStringResource(it, RelativeStyle.DateFull, referenceDate = LocalDate.now()) }
    }

    @JvmStatic
    fun relativeDateUpToOneDay(dateTime: LocalDateTime): String {
        return dateTime
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .let { relativeDateUpToOneDay(it, RelativeStyle.DateAndTime) }
    }

    @JvmStatic
    fun relativeDateUpToOneDayAsStringResource(dateTime: LocalDateTime): StringResource {
        return dateTime
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .let { relativeDateUpToOneDayAsStringResource(it, RelativeStyle.DateAndTime, referenceDate = LocalDate.now()) }
    }

    /**
     * Uses Android's DateUtils to format dates relative to the reference date
     * @param timeStyle `RelativeStyle` Applies to the `Instant`. If the date is more
     * than one day away from the reference date, an absolute format is used instead
     *
     * @return formatted `String` date
     */
    @SuppressLint("WrongConstant")
    @JvmStatic
    @JvmOverloads
    fun relativeDateUpToOneDay(
        instant: Instant,
        timeStyle: RelativeStyle,
        referenceDate: LocalDate = LocalDate.now(),
    ): String {
        // Resolves against the application context.
        return relativeDateUpToOneDayAsStringResource(instant, timeStyle, referenceDate)
            .resolve(Application.instance)
    }

    @JvmStatic
    fun relativeDateUpToOneDayAsStringResource(
        instant: Instant,
        timeStyle: RelativeStyle,
        referenceDate: LocalDate,
    ): StringResource {
        val date = instant
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        // Time always shows only the clock time, whatever the day. TimeOnlyForToday does so only
        // on the reference date; on other days it falls through to the relative or full
        // date-and-time branches.
        if (timeStyle == RelativeStyle.Time || (date == referenceDate && timeStyle == RelativeStyle.TimeOnlyForToday)) {
            return StringResource.forString(formattedHours(instant))
        }

        // Counts whole calendar days in either direction. An instant two days before or after the
        // reference gives 2 and falls through to the absolute formats, while yesterday, today and
        // tomorrow give at most 1.
        val dayDiff = ChronoUnit.DAYS.between(referenceDate, date).absoluteValue
        return if (dayDiff <= 1) {
            when (timeStyle) {
                RelativeStyle.DateFull, RelativeStyle.DateShort -> {
                    // The span is measured against the current clock, not against referenceDate,
                    // so the day wording follows the real current day.
                    StringResource.forString(
                        android.text.format.DateUtils.getRelativeTimeSpanString(
                            instant.toEpochMilli(),
                            System.currentTimeMillis(),
                            DAY_IN_MILLIS
                        ).toString()
                    )
                }

                else -> {
                    // The text is built by the lambda from the Context supplied at resolution. The
                    // arguments are held in a Serializable data class rather than as a finished
                    // string.
                    StringResource.complex(
                        RelativeDateTimeStringArguments(
                            time = instant.toEpochMilli(),
                            minResolution = DAY_IN_MILLIS,
                            transitionResolution = WEEK_IN_MILLIS,
                            flags = 0,
                        )
                    ) { context, args ->
                        android.text.format.DateUtils.getRelativeDateTimeString(
                            context, args.time, args.minResolution, args.transitionResolution, args.flags
                        ).toString()
                    }
                }
            }
        } else if (timeStyle == RelativeStyle.DateFull) {
            StringResource.forString(fullDateOnlyFormat(instant))
        } else if (timeStyle == RelativeStyle.DateShort) {
            StringResource.forString(dayMonthLongerFormat(instant))
        } else if (timeStyle == RelativeStyle.ShortAlternativeDateAndTime) {
            StringResource.forString(shortAlternativeDateTimeFormatter(instant))
        } else {
            StringResource.forString(fullFormat(instant))
        }
    }

    /**
     * Holds the values passed to getRelativeDateTimeString when the resource is resolved.
     */
    data class RelativeDateTimeStringArguments(
        val time: Long,
        val minResolution: Long,
        val transitionResolution: Long,
        val flags: Int,
    ) : Serializable

    @JvmStatic
    fun getStartOfDay(date: ZonedDateTime): ZonedDateTime {
        return date.truncatedTo(ChronoUnit.DAYS)
    }

    @JvmStatic
    fun getEndOfDay(date: ZonedDateTime): ZonedDateTime {
        // The end of the day is one nanosecond before the next start of day, so it is an inclusive
        // upper bound. On a day that gains or loses an hour, plusDays keeps the local time, so the
        // span follows the real length of that day.
        return getStartOfDay(date).plusDays(1).minusNanos(1)
    }

    @JvmStatic
    fun getTimeAtDate(time: LocalTime, date: ZonedDateTime): ZonedDateTime {
        // The local date is read in the zone of date, but the result is placed in the system
        // default zone.
        return time.atDate(date.toLocalDate())
            .atZone(ZoneId.systemDefault())
    }

    /**
     * Returns a list of days between two valid date instances, both inclusive
     */
    @JvmStatic
    fun getAllDaysBetween(from: LocalDate, to: LocalDate): List<LocalDate> {
        val days = mutableListOf<LocalDate>()
        var date = from
        // Returns an empty list when from is after to. When from equals to, the list holds that
        // single day.
        while (!date.isAfter(to)) {
            days.add(date)
            date = date.plusDays(1)
        }
        return days
    }
}
