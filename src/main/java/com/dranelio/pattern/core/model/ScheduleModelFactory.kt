/*
 * Builds concrete schedule objects behind the core schedule factory interface. It has one
 * dailyRepeatingEvent overload for each event shape: a routine day part, a start time with an
 * optional duration, a start and end time, or a start time alone. schedule passes its scalar
 * arguments through unchanged.
 */
package com.dranelio.pattern.core.model

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.schedule.DailyRepeatingEvent
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.schedule.Schedule

import org.threeten.bp.LocalTime

object ScheduleModelFactory : health.pattern.mobile.core.model.schedule.ScheduleModelFactory {
    /**
     * The event list is cast as a whole, without checking its elements; generics are erased, so
     * the cast always succeeds and an event of another type fails only when it is later read as
     * the concrete type.
     */
    override fun schedule(
        description: String,
        freq: ServerEnum<Freq>,
        events: List<DailyRepeatingEvent>,
        byday: List<String>?,
        interval: Int?
    ): Schedule = com.dranelio.pattern.model.schedule.Schedule(
        description,
        freq,
        @Suppress("UNCHECKED_CAST")
        (events as List<com.dranelio.pattern.model.schedule.DailyRepeatingEvent>),
        byday,
        interval
    )

    override fun dailyRepeatingEvent(dayPart: RoutineDayPart): DailyRepeatingEvent =
        com.dranelio.pattern.model.schedule.DailyRepeatingEvent(dayPart)

    /**
     * The first and third constructor slots are filled with null, and duration itself may also be
     * null.
     */
    override fun dailyRepeatingEvent(startTime: LocalTime, duration: Long?): DailyRepeatingEvent =
        com.dranelio.pattern.model.schedule.DailyRepeatingEvent(null, startTime, null, duration)

    override fun dailyRepeatingEvent(startTime: LocalTime, endTime: LocalTime): DailyRepeatingEvent =
        com.dranelio.pattern.model.schedule.DailyRepeatingEvent(startTime, endTime)

    override fun dailyRepeatingEvent(startTime: LocalTime): DailyRepeatingEvent =
        com.dranelio.pattern.model.schedule.DailyRepeatingEvent(startTime)

}
