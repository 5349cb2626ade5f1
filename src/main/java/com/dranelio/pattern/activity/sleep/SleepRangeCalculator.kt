/*
 * Turns a bedtime and wake time into an instant range ending on a given day in a given zone.
 */
package com.dranelio.pattern.activity.sleep

import kotlin.ranges.ClosedRange
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

object SleepRangeCalculator {
    fun calculateSleepRange(
        startTime: LocalTime,
        endTime: LocalTime,
        endDay: LocalDate,
        zoneId: ZoneId = ZoneId.systemDefault()
    ): ClosedRange<Instant> {
        val endInstant = endTime.atDate(endDay).atZone(zoneId).toInstant()
        // A start not before the end moves to the prior day: 23:00 to 07:00 starts the day before
        // endDay, and equal times give a day-long range.
        val startInstant = if (startTime >= endTime) {
            startTime.atDate(endDay.minusDays(1)).atZone(zoneId).toInstant()
        } else {
            startTime.atDate(endDay).atZone(zoneId).toInstant()
        }
        return startInstant..endInstant
    }
}
