/*
 * Maps each Gender value to the string resource shown to users; the when has no else branch, so an
 * added Gender value will not compile until it is mapped here.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes
import com.dranelio.pattern.R
import health.pattern.mobile.core.model.user.Gender

@get:StringRes
val Gender.userFacingString: Int
    get() {
        return when (this) {
            Gender.male -> R.string.gender_male
            Gender.female -> R.string.gender_female
            Gender.other -> R.string.gender_other
            Gender.preferNotToSay -> R.string.gender_prefer_not_to_say
        }
    }
