/*
 * Truncates date-times to the minute and combines a separate date and time into one value.
 */
@file:JvmName("LocalDateTimeKt")

package health.pattern.mobile.core.time

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.temporal.ChronoUnit as PlatformChronoUnit

@Suppress("NOTHING_TO_INLINE")
inline fun LocalDateTime.truncatedToMinutes(): LocalDateTime {
    return truncatedTo(PlatformChronoUnit.MINUTES)
}

@Suppress("NOTHING_TO_INLINE")
inline fun localDateTimeOf(localDate: LocalDate, localTime: LocalTime): LocalDateTime {
    return LocalDateTime.of(localDate, localTime)
}
