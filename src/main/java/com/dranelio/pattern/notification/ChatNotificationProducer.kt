/*
 * Keeps a single chat notification in step with the unread counts of all group chats, and only
 * while the app is in the background. It reads the latest user settings and chat list, sums the
 * unread counts, then either cancels the notification or builds one. Tapping it opens the one
 * unread chat, or the chat list when several chats are unread. Every update reuses
 * NotificationId.chat, so a new notification replaces the previous one.
 */
package com.dranelio.pattern.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.ChatActivity
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.chat.UnreadChats
import com.dranelio.pattern.model.user.NotificationSettings
import com.dranelio.pattern.persistence.GroupChatSync
import com.dranelio.pattern.persistence.UserSync

import java.util.ArrayList
import java.util.Random

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChatNotificationProducer @Inject constructor(
    private val userSync: UserSync,
    private val groupChatSync: GroupChatSync
) : NotificationProducer() {
    override suspend fun updateNotifications() {
        // In the foreground nothing is shown or cancelled, so an existing notification stays until
        // the next background update.
        if (Application.instance.isInForeground) {
            return
        }

        val context = Application.instance.applicationContext
        // With no user or no chat settings yet, the defaults decide whether to notify and whether
        // to play a sound.
        val userSettings = userSync.blockingLatest()?.notificationSettings?.chat ?: NotificationSettings.DEFAULT
        val groupChats = groupChatSync.blockingLatest() ?: listOf()

        val unreadChats = ArrayList<GroupChat>()
        var totalUnreadCount = 0
        // Chats with no subscription count as zero. For example, counts 2, 0 and 3 give two unread
        // chats and a total of 5.
        groupChats.forEach { chat ->
            val unreadCount = chat.subscription?.unreadCount ?: 0
            if (unreadCount > 0) {
                unreadChats.add(chat)
                totalUnreadCount += unreadCount
            }
        }

        // The cancel runs before the enabled check, so reaching zero unread clears the
        // notification even when chat notifications are turned off. Turning them off does not
        // clear one that is already shown.
        if (totalUnreadCount == 0) {
            cancelNotification(context, NotificationId.chat)
            return
        }

        if (!userSettings.enabled) {
            return
        }

        val unreadChatsData = UnreadChats(unreadChats)
        val title = unreadChatsData.notificationTitle.resolve(context)
        val text = unreadChatsData.getNotificationText(false).resolve(context)
        val pendingIntent = when {
            // With exactly one unread chat, the tap goes straight into that chat.
            unreadChats.size == 1 -> createOpenChatPendingIntent(context, unreadChats[0])
            else -> createOpenChatListPendingIntent(context)
        }

        val notification = NotificationBuilder(context, userSettings.playSound)
                .setContentAndBigText(text)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .build()

        displayNotification(context, notification, NotificationId.chat)
    }

    private fun createOpenChatListPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ChatListActivity::class.java)
        // A random request code makes it unlikely to match an earlier PendingIntent for the same
        // activity, so each notification usually gets its own intent.
        return PendingIntent.getActivity(context, Random().nextInt(), intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createOpenChatPendingIntent(context: Context, chat: GroupChat): PendingIntent {
        val intent = ChatActivity.newIntent(context, chat, null, null, false)
        return PendingIntent.getActivity(context, Random().nextInt(), intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
