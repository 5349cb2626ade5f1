/*
 * Shows a notification for a single incoming message when the app is in the background. Its id
 * comes from the message, and a tap opens the message's url or the home screen.
 */
package com.dranelio.pattern.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri

import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.htmlToSpanned
import com.dranelio.pattern.model.message.Message

import java.util.Random

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MessageNotificationProducer @Inject constructor() : NotificationProducer() {
    /**
     * Periodic updates do nothing. Notifications come only from postNotificationForMessage.
     */
    override suspend fun updateNotifications() {}

    fun postNotificationForMessage(message: Message) {
        // Messages arriving while the app is in the foreground get no notification at all.
        if (Application.instance.isInForeground) {
            return
        }
        displayDefaultMessageNotification(Application.instance, message)
    }

    private fun displayDefaultMessageNotification(context: Context, message: Message) {
        val defaultTitle = context.getString(R.string.message_notification_title)
        // The message body is HTML. It is converted to spanned text and then flattened to a plain
        // string for the notification.
        val firstLine = message.message.htmlToSpanned().toString()
        // Messages that share a collapse key get the same id, so a later one replaces the earlier
        // notification.
        val notificationId = NotificationId.forMessage(message)
        val notification = NotificationBuilder(context)
                .setContentAndBigText(firstLine)
                .setContentTitle(defaultTitle)
                .setContentIntent(createMessageActionPendingIntent(context, notificationId, message))
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.notif_message))
                .build()
        displayNotification(context, notification, notificationId)
    }

    private fun createMessageActionPendingIntent(context: Context, notificationId: Int, message: Message): PendingIntent {
        // A message with a url opens it in whatever app handles ACTION_VIEW for that uri. Any
        // other message opens the home screen, tagged with this notification's id.
        return if (message.url != null) {
            val uri = Uri.parse(message.url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            PendingIntent.getActivity(context, Random().nextInt(), intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            createOpenHomeScreenPendingIntent(context, notificationId)
        }
    }
}
