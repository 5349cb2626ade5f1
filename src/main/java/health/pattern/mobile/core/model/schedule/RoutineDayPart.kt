/*
 * Named parts of a day that a DailyRepeatingEvent may refer to.
 */
package health.pattern.mobile.core.model.schedule

enum class RoutineDayPart {
    allDay, am, pm, morning, afternoon, evening, atWake, atBed, atLunch, atDinner
}
