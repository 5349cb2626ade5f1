/*
 * Maps each HeartRhythm value to its user-facing string resource; the when lists every value with
 * no else branch.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes
import com.dranelio.pattern.R
import health.pattern.mobile.core.model.measurement.data.HeartRhythm

@get:StringRes
val HeartRhythm.userFacingString: Int
    get() {
        return when (this) {
            HeartRhythm.irregular -> R.string.hr_rhythm_irregular
            HeartRhythm.normal -> R.string.hr_rhythm_normal
        }
    }
