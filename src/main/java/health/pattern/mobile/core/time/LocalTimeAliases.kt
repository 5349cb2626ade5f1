/*
 * Builds a LocalTime with seconds defaulting to zero; out-of-range fields throw.
 */
@file:JvmName("LocalTimeAliases")

package health.pattern.mobile.core.time

import org.threeten.bp.LocalTime

fun localTimeOf(
    hour: Int,
    minute: Int,
    second: Int = 0
): LocalTime {
    return LocalTime.of(hour, minute, second)
}
