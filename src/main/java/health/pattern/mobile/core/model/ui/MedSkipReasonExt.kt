/*
 * Resolves each MedSkipReason to the same-named entry in Strings.MedSkipReason so that the reason
 * can be displayed.
 */
package health.pattern.mobile.core.model.ui

import health.pattern.mobile.core.model.measurement.data.MedSkipReason
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings

val MedSkipReason.userFacingString: StringResource
    get() {
        // All seven reasons are listed without an else. The other case is a real case with its own
        // label, not a catch-all.
        return when (this) {
            MedSkipReason.notNeeded -> Strings.MedSkipReason.notNeeded
            MedSkipReason.badSideEffects -> Strings.MedSkipReason.badSideEffects
            MedSkipReason.inconvenientTime -> Strings.MedSkipReason.inconvenientTime
            MedSkipReason.ranOut -> Strings.MedSkipReason.ranOut
            MedSkipReason.tooExpensive -> Strings.MedSkipReason.tooExpensive
            MedSkipReason.notWithMe -> Strings.MedSkipReason.notWithMe
            MedSkipReason.other -> Strings.MedSkipReason.other
        }
    }
