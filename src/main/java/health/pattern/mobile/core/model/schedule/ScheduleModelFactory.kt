/*
 * Declares a factory that builds daily repeating events from a day part or from start times, and
 * schedules that group those events. It is reached through a lateinit variable that must be
 * assigned first.
 */
package health.pattern.mobile.core.model.schedule

import health.pattern.mobile.core.model.ServerEnum
import org.threeten.bp.LocalTime

interface ScheduleModelFactory {
	fun dailyRepeatingEvent(dayPart: RoutineDayPart): DailyRepeatingEvent

	fun dailyRepeatingEvent(startTime: LocalTime): DailyRepeatingEvent

	fun dailyRepeatingEvent(startTime: LocalTime, duration: Long?): DailyRepeatingEvent

	fun dailyRepeatingEvent(startTime: LocalTime, endTime: LocalTime): DailyRepeatingEvent

	fun schedule(description: String, freq: ServerEnum<Freq>, events: List<DailyRepeatingEvent>, byday: List<String>?, interval: Int?): Schedule
}

/**
 * Reading this before assignment throws UninitializedPropertyAccessException.
 */
lateinit var scheduleModelFactory: ScheduleModelFactory
