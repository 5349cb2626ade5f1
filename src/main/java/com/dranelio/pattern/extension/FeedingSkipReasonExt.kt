/*
 * Maps each FeedingSkipReason to its string resource ID; childVomited uses the resource named
 * feeding_skip_vomited. The exhaustive when forces a mapping for any new reason.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.measurement.data.FeedingSkipReason

val FeedingSkipReason.userFacingString
    @StringRes get() = when(this) {
        FeedingSkipReason.childVomited -> R.string.feeding_skip_vomited
        FeedingSkipReason.forgot -> R.string.feeding_skip_forgot
        FeedingSkipReason.traveling -> R.string.feeding_skip_traveling
        FeedingSkipReason.other -> R.string.feeding_skip_other
    }
