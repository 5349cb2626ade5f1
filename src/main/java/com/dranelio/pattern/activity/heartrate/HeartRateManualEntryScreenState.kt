/*
 * Immutable screen state: the heart rate is kept as raw text, the error is nullable, and a flag
 * enables saving.
 */
package com.dranelio.pattern.activity.heartrate

import health.pattern.mobile.core.resource.StringResource

data class HeartRateManualEntryScreenState(
    val title: StringResource,
    val heartRate: String,
    val error: StringResource?,
    val saveEnabled: Boolean,
)
