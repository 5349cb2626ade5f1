/*
 * Maps each medication frequency code to a default recurring Schedule built through modelFactory.
 * getRecurringSchedule starts from locals for a daily recurrence every one period with no dose
 * times or weekdays, lets one when branch overwrite them, then hands them all to
 * modelFactory.schedule. asNeeded and other return null and never reach that call.
 */
package health.pattern.mobile.core.model.medication

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.schedule.DailyRepeatingEvent
import health.pattern.mobile.core.model.schedule.Freq
import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.model.schedule.Schedule
import health.pattern.mobile.core.time.localTimeOf

enum class MedicationFrequency {
    asNeeded,
    qd,
    bid,
    tid,
    qid,
    q4h,
    q6h,
    q8h,
    q12h,
    qod,
    weekly,
    other;

    /**
     * Returns null for asNeeded and other; the rest take their dose times from routine day parts
     * (qd, bid, tid, qid, qod, weekly) or from fixed clock times (q4h, q6h, q8h, q12h).
     */
    fun getRecurringSchedule(): Schedule? {
        var freq = Freq.DAILY
        val modelFactory = health.pattern.mobile.core.model.modelFactory
        var dailyRepeatingEvents: List<DailyRepeatingEvent>? = null
        var byDay: List<String>? = null
        // Repeat every `interval` periods of `freq`.
        var interval = 1
        // Each branch only replaces the defaults set above, so a branch that sets nothing else
        // keeps DAILY, interval 1 and a null byDay.
        when (this) {
            MedicationFrequency.asNeeded -> return null
            MedicationFrequency.qd -> {
                dailyRepeatingEvents = listOf(modelFactory.dailyRepeatingEvent(
                    RoutineDayPart.morning))
            }
            MedicationFrequency.bid -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.morning),
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.evening)
                )
            }
            MedicationFrequency.tid -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.morning),
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.afternoon),
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.evening)
                )
            }
            MedicationFrequency.qid -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.morning),
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.afternoon),
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.evening),
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.atBed)
                )
            }
            // Six times four hours apart from 01:00 to 21:00; the wrap from 21:00 to the next
            // day's 01:00 is also four hours.
            MedicationFrequency.q4h -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(localTimeOf(1, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(5, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(9, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(13, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(17, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(21, 0))
                )
            }
            // Four times six hours apart starting at midnight, so 18:00 wraps back to 00:00 after
            // another six hours.
            MedicationFrequency.q6h -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(localTimeOf(0, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(6, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(12, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(18, 0))
                )
            }
            // Three times eight hours apart: 00:00, 08:00, 16:00, with 16:00 wrapping to midnight
            // after eight hours.
            MedicationFrequency.q8h -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(localTimeOf(0, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(8, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(16, 0))
                )
            }
            // 08:00 and 20:00 are twelve hours apart in both directions across midnight.
            MedicationFrequency.q12h -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(localTimeOf(8, 0)),
                    modelFactory.dailyRepeatingEvent(localTimeOf(20, 0))
                )
            }
            MedicationFrequency.qod -> {
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.morning)
                )
                // freq stays DAILY, so interval 2 makes the single morning event recur every
                // second day.
                interval = 2
            }
            // The only branch that changes freq: WEEKLY with byDay MO gives one morning dose a
            // week on that day.
            MedicationFrequency.weekly -> {
                freq = Freq.WEEKLY
                byDay = listOf("MO")
                dailyRepeatingEvents = listOf(
                    modelFactory.dailyRepeatingEvent(RoutineDayPart.morning)
                )
            }
            MedicationFrequency.other -> return null
        }
        // Every path that reaches this call has assigned dailyRepeatingEvents, so it is non-null
        // here, while byDay is null except for weekly.
        return modelFactory.schedule(
            "",
            ServerEnum.wrap(freq),
            dailyRepeatingEvents,
            byDay,
            interval
        )
    }
}
