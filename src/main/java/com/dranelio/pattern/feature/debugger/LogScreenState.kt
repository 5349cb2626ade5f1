/*
 * Immutable snapshot of the log screen: filter text, messages, a scroll-to-end flag and update
 * time.
 */
package com.dranelio.pattern.feature.debugger

import androidx.compose.runtime.Immutable

import com.google.common.collect.ImmutableList

import org.threeten.bp.Instant

@Immutable
data class LogScreenState(
  val filter: String,
  val messages: ImmutableList < LogMessage >,
  val scrollToBottom: Boolean,
  val updated: Instant
)
