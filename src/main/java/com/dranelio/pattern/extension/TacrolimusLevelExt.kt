/*
 * Maps each TacrolimusLevel to a string resource for its label and a color resource for its badge
 * background. Neither when has an else branch, so every level must be listed.
 */
package com.dranelio.pattern.extension

import androidx.annotation.ColorRes
import com.dranelio.pattern.R
import health.pattern.mobile.core.model.measurement.data.TacrolimusLevel

val TacrolimusLevel.userFacingString: Int
    get() = when (this) {
        TacrolimusLevel.low -> R.string.tacrolimus_level_low
        TacrolimusLevel.onTarget -> R.string.tacrolimus_level_on_target
        TacrolimusLevel.high -> R.string.tacrolimus_level_high
    }

@get:ColorRes
val TacrolimusLevel.backgroundColor: Int
    get() = when (this) {
        // Out-of-range results get distinct badge colors (low and high differ), while onTarget
        // gets the neutral one.
        TacrolimusLevel.low -> R.color.badgeLevel4
        TacrolimusLevel.onTarget -> R.color.badgeLevelNeutral
        TacrolimusLevel.high -> R.color.badgeLevel6
    }
