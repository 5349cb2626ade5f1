/*
 * Holds the heart rate text, optional error message, and whether Next is enabled.
 */
package com.dranelio.pattern.activity.afib

import health.pattern.mobile.core.resource.StringResource

data class AfibHeartRateScreenState(
    val heartRate: String,
    val error: StringResource?,
    val nextEnabled: Boolean
)
