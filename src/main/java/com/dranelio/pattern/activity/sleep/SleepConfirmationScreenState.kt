/*
 * Immutable input for the sleep confirmation screen: duration text plus dialog visibility flag.
 */
package com.dranelio.pattern.activity.sleep

import health.pattern.mobile.core.resource.StringResource

data class SleepConfirmationScreenState(
    val duration: StringResource,
    val showValidationDialog: Boolean,
)
