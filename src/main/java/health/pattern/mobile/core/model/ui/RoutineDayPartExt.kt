/*
 * Maps each RoutineDayPart constant to the Strings.RoutineDayPart entry of the same name, as a
 * read-only extension property. Extension properties hold no backing field, so the label is worked
 * out again on every access.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.schedule.RoutineDayPart
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val RoutineDayPart.userFacingString: StringResource
    get() {
        // With no else branch this when must list every constant, so adding one to RoutineDayPart
        // stops compilation until it gets a branch here.
        return when (this) {
            RoutineDayPart.allDay -> Strings.RoutineDayPart.allDay
            RoutineDayPart.am -> Strings.RoutineDayPart.am
            RoutineDayPart.pm -> Strings.RoutineDayPart.pm
            RoutineDayPart.morning -> Strings.RoutineDayPart.morning
            RoutineDayPart.afternoon -> Strings.RoutineDayPart.afternoon
            RoutineDayPart.evening -> Strings.RoutineDayPart.evening
            RoutineDayPart.atWake -> Strings.RoutineDayPart.atWake
            RoutineDayPart.atBed -> Strings.RoutineDayPart.atBed
            RoutineDayPart.atLunch -> Strings.RoutineDayPart.atLunch
            RoutineDayPart.atDinner -> Strings.RoutineDayPart.atDinner
        }
    }
