/*
 * Shows or removes the unverified-measurements notification based on how many unverified
 * measurements are stored. The count is read only while a group member is active. Then either a
 * notification with text for that count is shown, opening the unverified measurements screen, or
 * it is cancelled.
 */
package com.dranelio.pattern.notification

import android.content.Context
import com.dranelio.pattern.activity.home.UnverifiedMeasurementsActivity
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.resource.Strings
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UnverifiedMeasurementNotificationProducer @Inject constructor(
    private val context: Context,
    private val groupMemberStore: GroupMemberStore,
    private val unverifiedMeasurementStore: UnverifiedMeasurementStore,
) : NotificationProducer() {
    override suspend fun updateNotifications() {
        // This stays 0 when no member is active or the fetch throws, which leads to the cancel
        // branch. The error is only logged.
        var count = 0
        val member = groupMemberStore.latestActive.value
        if (member != null) {
            try {
                count = unverifiedMeasurementStore.fetchCount()
            } catch (e: Throwable) {
                defaultLogger?.log(this, LogLevel.Error, "Could not fetch count", e)
            }
        }
        if (count > 0) {
            val notificationText = Strings.UnverifiedMeasurements.Notification.text(count).resolve(context)
            val notification = NotificationBuilder(context, true)
                .setContentAndBigText(notificationText)
                .setContentIntent(UnverifiedMeasurementsActivity.newPendingIntent(context))
                .build()
            // Display and cancel share id 11, so a new count replaces the shown notification and
            // cancel removes it. For example, a count of 3 shows text for 3, and a later 0 removes
            // it.
            displayNotification(context, notification, 11)
        } else {
            cancelNotification(context, 11)
        }
    }
}
