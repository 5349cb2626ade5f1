/*
 * Maps each RoutineDayPart case to the string resource id that labels it, so callers resolve the
 * text with their own Context.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.schedule.RoutineDayPart

val RoutineDayPart.userFacingString: Int
    get() =
        when (this) {
            RoutineDayPart.allDay -> R.string.day_part_all_day
            RoutineDayPart.am -> R.string.day_part_am
            RoutineDayPart.pm -> R.string.day_part_pm
            RoutineDayPart.morning -> R.string.day_part_morning
            RoutineDayPart.afternoon -> R.string.day_part_afternoon
            RoutineDayPart.evening -> R.string.day_part_evening
            RoutineDayPart.atWake -> R.string.day_part_at_wake
            RoutineDayPart.atBed -> R.string.day_part_at_bed
            RoutineDayPart.atLunch -> R.string.day_part_at_lunch
            RoutineDayPart.atDinner -> R.string.day_part_at_dinner
        }
