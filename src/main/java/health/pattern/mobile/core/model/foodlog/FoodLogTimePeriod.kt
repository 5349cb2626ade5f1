/*
 * Maps between routine day parts and clock times for food logging: each day part gets a fixed
 * representative time, and any time of day falls into a day part by two boundaries.
 */
package health.pattern.mobile.core.model.foodlog

import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.time.localTimeOf
import org.threeten.bp.LocalTime

object FoodLogTimePeriod {
    fun timeForDayPart(dayPart: RoutineDayPart): LocalTime {
        return when (dayPart) {
            RoutineDayPart.morning -> localTimeOf(8, 0)
            RoutineDayPart.afternoon -> localTimeOf(13, 0)
            RoutineDayPart.evening -> localTimeOf(19, 0)
            else -> localTimeOf(0, 0)
        }
    }

    fun dayPartForTime(time: LocalTime): RoutineDayPart {
        // Boundaries are exclusive: 18:00 is afternoon, 18:01 is evening, and 12:00 is morning.
        return if (time > eveningBoundary) RoutineDayPart.evening
        else if (time > afternoonBoundary) RoutineDayPart.afternoon
        else RoutineDayPart.morning
    }
    private val eveningBoundary = localTimeOf(18, 0)
    private val afternoonBoundary = localTimeOf(12, 0)
}
