/*
 * Bridges the app's DayOfWeek to ThreeTen's DayOfWeek, and derives a short display name from that
 * mapping.
 */
@file:JvmName("DayOfWeekKt")

package health.pattern.mobile.core.time

import java.util.Locale

import org.threeten.bp.format.TextStyle
import org.threeten.bp.DayOfWeek as PlatformDayOfWeek

/**
 * Reads the default locale on every call, so the text follows locale changes; for example, Monday
 * gives "Mon" under an English locale.
 */
val DayOfWeek.shortDisplayName: String
    get() = asPlatformDayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())

val DayOfWeek.asPlatformDayOfWeek: PlatformDayOfWeek
    get() = when (this) {
        DayOfWeek.Monday -> PlatformDayOfWeek.MONDAY
        DayOfWeek.Tuesday -> PlatformDayOfWeek.TUESDAY
        DayOfWeek.Wednesday -> PlatformDayOfWeek.WEDNESDAY
        DayOfWeek.Thursday -> PlatformDayOfWeek.THURSDAY
        DayOfWeek.Friday -> PlatformDayOfWeek.FRIDAY
        DayOfWeek.Saturday -> PlatformDayOfWeek.SATURDAY
        DayOfWeek.Sunday -> PlatformDayOfWeek.SUNDAY
    }
