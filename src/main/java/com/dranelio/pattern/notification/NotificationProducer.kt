/*
 * Base class for notification producers. Subclasses implement updateNotifications, and this class
 * supplies shared helpers for showing and cancelling notifications by id, finding the user's wake
 * time on a date, and building a home-screen tap intent.
 */
package com.dranelio.pattern.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context

import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.user.DailyRoutine
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.util.DateUtils

import java.util.Random

import org.threeten.bp.ZonedDateTime

abstract class NotificationProducer {
    companion object {
        const val NOTIFICATION_ID_PARAM = "NOTIFICATION_ID_PARAM"

        /**
         * Returns null when the service is unavailable, after logging. Callers use safe calls, so
         * display, cancel and cancel-all then silently do nothing.
         */
        fun notificationManagerOrLog(context: Context) = context
                .getSystemService(NotificationManager::class.java)
                .also { if (it == null) { Log.e("NotificationProducer", "Notification Manager service not available") } }

        fun cancelAllNotifications(context: Context) = notificationManagerOrLog(context)?.cancelAll()
    }

    abstract suspend fun updateNotifications()

    /**
     * Showing a notification with an id that is already shown replaces it. Both methods are open,
     * so subclasses can override them.
     */
    open fun displayNotification(context: Context, notification: android.app.Notification, notificationId: Int) =
        notificationManagerOrLog(context)?.notify(notificationId, notification)

    open fun cancelNotification(context: Context, notificationId: Int) =
        notificationManagerOrLog(context)?.cancel(notificationId)

    protected open fun getWakeTimeForUserInDate(user: User?, date: ZonedDateTime): ZonedDateTime {
        val day = date.dayOfWeek
        // Looks up the wake time for the date's day of week in the user's routine. A missing user,
        // routine, day or component falls back to the default wake time. The !! relies on the
        // default table having a WakeTime entry.
        val wakeTime = user?.routine?.dailyRoutines?.get(day)?.times?.get(DailyRoutine.Component.WakeTime)
                ?: DailyRoutine.defaultTimes[DailyRoutine.Component.WakeTime]!!
        return DateUtils.getTimeAtDate(wakeTime, date)
    }

    /**
     * The home screen receives the notification id under NOTIFICATION_ID_PARAM. The random request
     * code keeps this PendingIntent from usually matching an earlier one.
     */
    protected fun createOpenHomeScreenPendingIntent(context: Context, notificationId: Int): PendingIntent {
        val intent = HomeActivity.newIntent(context, null).apply {
            putExtra(NOTIFICATION_ID_PARAM, notificationId)
        }
        return PendingIntent.getActivity(context, Random().nextInt(), intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
