/*
 * Snapshot for the push-notification screen: list, scroll-to-bottom flag and update time.
 */
package com.dranelio.pattern.feature.debugger

import com.google.common.collect.ImmutableList

import org.threeten.bp.Instant

data class PushNotificationScreenState(
    val notifications: ImmutableList<PushNotification>,
    val scrollToBottom: Boolean,
    val updated: Instant
)
