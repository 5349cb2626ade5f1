/*
 * Holds an immutable snapshot of the debugger's feature flags, each with its effective value and
 * whether it is overridden.
 */
package com.dranelio.pattern.feature.debugger

import com.google.common.collect.ImmutableList

data class FeatureFlagsScreenState(
  val featureFlags: ImmutableList<FeatureFlag>,
) {
  data class FeatureFlag(
    val name: String,
    val value: Boolean,
    val overridden: Boolean,
  )
}
