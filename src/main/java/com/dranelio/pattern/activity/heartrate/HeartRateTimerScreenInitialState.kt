package com.dranelio.pattern.activity.heartrate

import health.pattern.mobile.core.resource.StringResource

/**
 * Private to this file, so only code here can create or read it.
 */
private data class HeartRateTimerScreenInitialState(
        val countDown: String,
        val message: StringResource,
        val progress: Float,
)
