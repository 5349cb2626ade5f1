/*
 * Maps each MedSkipReason to the string resource ID of its display label.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R
import health.pattern.mobile.core.model.measurement.data.MedSkipReason
import health.pattern.mobile.core.model.measurement.data.MedSkipReason.*

val MedSkipReason.userFacingString: Int
    get() {
        // The when is exhaustive with no else branch, so a new MedSkipReason fails to compile here
        // until a label is added; other has its own string like the rest.
        return when (this) {
            notNeeded -> R.string.med_skip_not_needed
            badSideEffects -> R.string.med_skip_bad_side_effects
            inconvenientTime -> R.string.med_skip_inconvenient_time
            ranOut -> R.string.med_skip_ran_out
            tooExpensive -> R.string.med_skip_too_expensive
            notWithMe -> R.string.med_skip_not_with_me
            other -> R.string.med_skip_other
        }
    }
