/*
 * Converts the app's own ChronoUnit to the ThreeTen backport's ChronoUnit with one branch per
 * constant. Because the when has no else branch, adding an enum constant fails compilation until
 * it is mapped here.
 */
@file:JvmName("ChronoUnitHelpers")

package health.pattern.mobile.core.time

import org.threeten.bp.temporal.ChronoUnit as PlatformChronoUnit

fun ChronoUnit.asPlatformChronoUnit(): PlatformChronoUnit =
    when (this) {
        ChronoUnit.Seconds -> PlatformChronoUnit.SECONDS
        ChronoUnit.Minutes -> PlatformChronoUnit.MINUTES
        ChronoUnit.Hours -> PlatformChronoUnit.HOURS
        ChronoUnit.Days -> PlatformChronoUnit.DAYS
        ChronoUnit.Weeks -> PlatformChronoUnit.WEEKS
        ChronoUnit.Months -> PlatformChronoUnit.MONTHS
        ChronoUnit.Years -> PlatformChronoUnit.YEARS
    }
