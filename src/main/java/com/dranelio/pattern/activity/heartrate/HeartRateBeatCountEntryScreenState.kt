/*
 * Holds the raw beat-count text, the computed heart-rate text, an optional error, and whether
 * saving is allowed.
 */
package com.dranelio.pattern.activity.heartrate

import health.pattern.mobile.core.resource.StringResource

data class HeartRateBeatCountEntryScreenState(
    val beatCount: String,
    val calculatedHeartRate: StringResource,
    val error: StringResource?,
    val saveEnabled: Boolean,
)
