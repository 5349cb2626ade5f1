/*
 * Maps each blood glucose reading type to the string resource id of its label. The when has no
 * else branch, so its four cases must cover every type.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.measurement.data.BloodGlucoseType

val BloodGlucoseType.userFacingString: Int
    get() = when(this) {
        BloodGlucoseType.none -> R.string.bg_type_none
        BloodGlucoseType.fasting -> R.string.bg_type_fasting
        BloodGlucoseType.preMeal -> R.string.bg_type_pre_meal
        BloodGlucoseType.postMeal -> R.string.bg_type_post_meal
    }
