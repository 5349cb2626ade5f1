package com.dranelio.pattern.notification

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Target of a notification action that only answers "no": it dismisses the notification whose id
 * comes in NOTIFICATION_ID_PARAM and changes nothing else.
 */
class NopeAndDismissNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // -1 marks a missing id, and then there is nothing to dismiss.
        val notificationId = intent.getIntExtra(NotificationProducer.NOTIFICATION_ID_PARAM, -1)
        if (notificationId != -1) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)
        }
    }
}
