/*
 * Splits a Duration into clock parts, with total hours that do not wrap at 24 and then minutes and
 * seconds within the hour, so 3725 s gives 1, 2 and 5.
 */
package com.dranelio.pattern.extension

import org.threeten.bp.Duration

val Duration.hoursPart: Long
    get() = toHours()

val Duration.minutesPart: Long
    get() = (seconds % 3600) / 60

val Duration.secondsPart: Long
    get() = seconds % 60
