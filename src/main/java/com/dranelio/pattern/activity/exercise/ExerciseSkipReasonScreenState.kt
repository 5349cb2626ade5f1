/*
 * Content of the skip-reason screen: reason labels and typed other text.
 */
package com.dranelio.pattern.activity.exercise

import health.pattern.mobile.core.resource.StringResource

internal data class ExerciseSkipReasonScreenState(
    val reasons: List<StringResource>,

    val otherReason: String?,
)
