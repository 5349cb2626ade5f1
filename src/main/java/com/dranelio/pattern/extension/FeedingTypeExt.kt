/*
 * Maps the individual and continuous feeding types to their label string resource IDs, with every
 * case listed and no fallback.
 */
package com.dranelio.pattern.extension

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.feeding.FeedingType

val FeedingType.userFacingString: Int
    get() = when(this) {
        FeedingType.individual -> R.string.feeding_type_individual
        FeedingType.continuous -> R.string.feeding_type_continuous
    }
