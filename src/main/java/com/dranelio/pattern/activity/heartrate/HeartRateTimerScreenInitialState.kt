package com.dranelio.pattern.activity.heartrate

import health.pattern.mobile.core.resource.StringResource

/**
 * Internal to this module: only the timer screen and its previews create or read it.
 */
internal data class HeartRateTimerScreenInitialState(
        val countDown: String,
        val message: StringResource,
        val progress: Float,
)
