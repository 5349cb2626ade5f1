/*
 * Inline wrappers that build ThreeTen Durations from counts of seconds, minutes, hours or days,
 * from the gap between two instants, or by parsing text.
 */
@file:JvmName("DurationKt")

package health.pattern.mobile.core.time

import org.threeten.bp.Duration
import org.threeten.bp.Instant

@Suppress("NOTHING_TO_INLINE")
inline fun durationOfSeconds(seconds: Long): Duration {
    return Duration.ofSeconds(seconds)
}

@Suppress("NOTHING_TO_INLINE")
inline fun durationOfMinutes(minutes: Long): Duration {
    return Duration.ofMinutes(minutes)
}

@Suppress("NOTHING_TO_INLINE")
inline fun durationOfHours(hours: Long): Duration {
    return Duration.ofHours(hours)
}

/**
 * Each day counts as exactly 86,400 seconds, so daylight-saving shifts are not considered.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun durationOfDays(days: Long): Duration {
    return Duration.ofDays(days)
}

@Suppress("NOTHING_TO_INLINE")
inline fun durationBetween(start: Instant, end: Instant): Duration {
    return Duration.between(start, end)
}

@Suppress("NOTHING_TO_INLINE")
inline fun durationOfString(string: String): Duration {
    return Duration.parse(string)
}
