/*
 * Copies a Schedule through modelFactory, replacing only events and byday while keeping
 * description, freq and interval.
 */
@file:JvmName("ScheduleKt")

package health.pattern.mobile.core.model.schedule

import health.pattern.mobile.core.model.modelFactory

fun Schedule.copy(
    events: List<DailyRepeatingEvent>? = this.events,
    byday: List<String>? = this.byday
): Schedule = modelFactory.schedule(description, freq, events, byday, interval)
