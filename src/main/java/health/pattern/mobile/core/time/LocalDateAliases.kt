/*
 * Helpers for ThreeTen LocalDate: ISO-8601 formatting and parsing, construction, month boundaries,
 * and the instant at which a date begins in the system default zone.
 */
@file:JvmName("LocalDateAliases")

package health.pattern.mobile.core.time

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.TemporalAdjusters

@Suppress("NOTHING_TO_INLINE")
inline fun LocalDate.toIso8601(): String {
    return DateTimeFormatter.ISO_LOCAL_DATE.format(this)
}

/**
 * atStartOfDay with a zone handles a daylight-saving gap at midnight by returning the first valid
 * time of the day.
 */
fun LocalDate.startOfDayInstant(): Instant =
    atStartOfDay(ZoneId.systemDefault()).toInstant()

@Suppress("NOTHING_TO_INLINE")
inline fun LocalDate.firstDayOfMonth(): LocalDate {
    return with(TemporalAdjusters.firstDayOfMonth())
}

@Suppress("NOTHING_TO_INLINE")
inline fun LocalDate.lastDayOfMonth(): LocalDate {
    // Takes month length and leap years into account, so a February date in a leap year gives the
    // 29th.
    return with(TemporalAdjusters.lastDayOfMonth())
}

/**
 * Month is 1-based, and an invalid day or month throws DateTimeException.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun localDateOf(year: Int, month: Int, day: Int): LocalDate {
    return LocalDate.of(year, month, day)
}

@Suppress("NOTHING_TO_INLINE")
inline fun localDateFromIso8601(string: String): LocalDate {
    return LocalDate.parse(string)
}
