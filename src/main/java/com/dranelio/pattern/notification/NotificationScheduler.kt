/*
 * Schedules, shows and cancels notifications by routing them through NotificationPublisher.
 * createScheduledNotificationToken wraps the publisher's intent in a broadcast PendingIntent keyed
 * by the notification ID, and scheduleNotificationWithToken registers that PendingIntent with
 * AlarmManager for the token's instant. The Parcelable token can be kept by a caller and later
 * passed to cancelScheduledNotification, which cancels the alarm through the same PendingIntent.
 * displayNotificationImmediately skips the alarm and broadcasts to the publisher at once.
 */
package com.dranelio.pattern.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.dranelio.pattern.extension.setExactIfPossible
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.Instant

@Singleton
open class NotificationScheduler @Inject constructor(
    val context: Context
) {

    /**
     * Holds everything needed to cancel a scheduled notification later: the ID for the displayed
     * notification and the exact PendingIntent registered with AlarmManager.
     */
    data class ScheduledNotificationToken(
        val notificationId: Int,
        val pendingIntent: PendingIntent,
        val fireInstant: Instant
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written as int, parcelable, serializable; createFromParcel must read them in
         * this same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(notificationId)
            out.writeParcelable(pendingIntent, flags)
            out.writeSerializable(fireInstant)
        }

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<ScheduledNotificationToken> {
                override fun createFromParcel(parcel: Parcel): ScheduledNotificationToken {
                    // Reading in write order matters; a null PendingIntent fails the non-null
                    // assertion, and the last value must deserialize to an Instant or the cast
                    // throws.
                    return ScheduledNotificationToken(
                        notificationId = parcel.readInt(),
                        pendingIntent = parcel.readParcelable(ScheduledNotificationToken::class.java.classLoader)!!,
                        fireInstant = parcel.readSerializable() as Instant
                    )
                }

                override fun newArray(size: Int): Array<ScheduledNotificationToken?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Builds the token without scheduling anything, so a caller can store it before passing it to
     * scheduleNotificationWithToken.
     */
    fun createScheduledNotificationToken(
        notificationId: Int,
        notification: Notification,
        fireInstant: Instant
    ): ScheduledNotificationToken {
        val intent = NotificationPublisher.newIntent(context, notificationId, notification)
        // From API S a mutability flag must be given explicitly. FLAG_CANCEL_CURRENT cancels any
        // existing PendingIntent for the same ID, so an earlier token for ID 5 stops working once
        // a new one for ID 5 is created.
        val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_CANCEL_CURRENT
        }
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            notificationId,
            intent,
            pendingIntentFlags
        )

        return ScheduledNotificationToken(
            notificationId = notificationId,
            pendingIntent = pendingIntent,
            fireInstant = fireInstant
        )
    }

    /**
     * Schedules a notification to be shown at [fireInstant].
     */
    fun scheduleNotification(
        notificationId: Int,
        notification: Notification,
        fireInstant: Instant,
        type: Int = AlarmManager.RTC,
    ): ScheduledNotificationToken? {
        // The default RTC type uses wall-clock time and does not wake a sleeping device.
        return scheduleNotificationWithToken(createScheduledNotificationToken(notificationId, notification, fireInstant), type)
    }

    fun scheduleNotificationWithToken(
        scheduledNotificationToken: ScheduledNotificationToken,
        type: Int = AlarmManager.RTC
    ): ScheduledNotificationToken? {
        // A null return tells the caller nothing was scheduled, even though the token itself was
        // already built.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            defaultLogger?.log(this, LogLevel.Error, "AlarmManager not available")
            return null
        }

        // The instant becomes epoch milliseconds, for example 1970-01-01T00:00:01Z becomes 1000,
        // which serves as the trigger time.
        alarmManager.setExactIfPossible(type, scheduledNotificationToken.fireInstant.toEpochMilli(), scheduledNotificationToken.pendingIntent)

        defaultLogger?.log(
            this,
            LogLevel.Debug,
            "Notification with ID ${scheduledNotificationToken.notificationId} scheduled for ${scheduledNotificationToken.fireInstant}"
        )

        return scheduledNotificationToken
    }

    /**
     * Broadcasts the notification to [NotificationPublisher] right away.
     */
    open fun displayNotificationImmediately(notificationId: Int, notification: Notification) {
        // No PendingIntent or alarm is involved, so only cancelDisplayedNotification can remove
        // the result.
        val intent = NotificationPublisher.newIntent(context, notificationId, notification)
        context.sendBroadcast(intent)
    }

    /**
     * If [alsoCancelDisplayedNotification] is true, the notification is also removed if it is currently displayed.
     */
    fun cancelScheduledNotification(scheduledNotificationToken: ScheduledNotificationToken, alsoCancelDisplayedNotification: Boolean) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            defaultLogger?.log(this, LogLevel.Error, "AlarmManager not available")
            return
        }

        // The alarm is matched by its PendingIntent, so a token restored from a Parcel still
        // cancels the original alarm.
        alarmManager.cancel(scheduledNotificationToken.pendingIntent)
        defaultLogger?.log(this, LogLevel.Debug, "Notification with ID ${scheduledNotificationToken.notificationId} cancelled")

        if (alsoCancelDisplayedNotification) {
            // The displayed notification is removed by the same ID that NotificationPublisher used
            // to post it.
            cancelDisplayedNotification(scheduledNotificationToken.notificationId)
        }
    }

    open fun cancelDisplayedNotification(notificationId: Int) {
        // If the manager cannot be obtained, nothing is cancelled and nothing is logged.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancel(notificationId)
    }

}
