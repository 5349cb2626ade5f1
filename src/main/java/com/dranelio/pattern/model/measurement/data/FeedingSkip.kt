/*
 * Holds a skipped feeding, keyed by a user feeding UUID.
 */
package com.dranelio.pattern.model.measurement.data

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.data.FeedingSkipReason

/**
 * Implements the core FeedingSkip interface; only reason and otherReason are overrides,
 * userFeedingUuid is local.
 */
data class FeedingSkip(
  val userFeedingUuid: String,
  override val reason: ServerEnum<FeedingSkipReason>,
  override val otherReason: String?
) : health.pattern.mobile.core.model.measurement.data.FeedingSkip
