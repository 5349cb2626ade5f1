/*
 * Extension helpers for ThreeTen Instants: ISO-8601 formatting and parsing, creation from epoch
 * counts, truncation, and conversion to a local date or time. Conversions use the system default
 * zone read at call time. The week-start helper also uses the default locale's first day of the
 * week.
 */
@file:JvmName("InstantKt")

package health.pattern.mobile.core.time

import java.util.Locale

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.WeekFields
import org.threeten.bp.temporal.ChronoUnit as PlatformChronoUnit

@Suppress("NOTHING_TO_INLINE")
inline fun Instant.toIso8601(): String {
    // ISO_INSTANT always writes UTC with a trailing Z, whatever the device zone.
    return DateTimeFormatter.ISO_INSTANT.format(this)
}

fun Instant.toLocalDate(): LocalDate =
    atZone(ZoneId.systemDefault()).toLocalDate()

fun Instant.toLocalTime(): LocalTime =
    atZone(ZoneId.systemDefault()).toLocalTime()

/**
 * With a locale whose week starts on Sunday, an instant on a Wednesday steps back three days to
 * that Sunday. An instant already on Sunday returns its own date.
 */
fun Instant.startOfWeek(): LocalDate {
    val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
    var zonedDateTime = ZonedDateTime.ofInstant(this, ZoneId.systemDefault())
    // Step back day by day until the locale's first day of the week is reached
    while (zonedDateTime.dayOfWeek != firstDayOfWeek) zonedDateTime =
        zonedDateTime.minusDays(1)
    return zonedDateTime.toLocalDate()
}

/**
 * Drops sub-second parts, so 10:00:05.789Z becomes 10:00:05Z.
 */
fun Instant.truncatedToSeconds(): Instant =
    truncatedTo(PlatformChronoUnit.SECONDS)

@Suppress("NOTHING_TO_INLINE")
inline fun instantOfEpochMilliseconds(milliseconds: Long): Instant {
    return Instant.ofEpochMilli(milliseconds)
}

@Suppress("NOTHING_TO_INLINE")
inline fun instantOfEpochSeconds(seconds: Long): Instant {
    return Instant.ofEpochSecond(seconds)
}

@Suppress("NOTHING_TO_INLINE")
inline fun instantFromIso8601(string: String): Instant {
    return Instant.parse(string)
}
