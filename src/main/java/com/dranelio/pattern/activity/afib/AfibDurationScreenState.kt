/*
 * Immutable values for an AFib duration screen: a duration text, its number, a count and two bound
 * labels.
 */
package com.dranelio.pattern.activity.afib

import health.pattern.mobile.core.resource.StringResource

data class AfibDurationScreenState(
    val duration: StringResource,
    val durationValue: Int,
    val durationValueCount: Int,
    val lowerBound: StringResource,
    val upperBound: StringResource,
)
