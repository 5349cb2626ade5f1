package com.dranelio.pattern.model.chat

import com.dranelio.pattern.R

import health.pattern.mobile.core.resource.StringResource

import org.threeten.bp.Instant

class UnreadChats(val chats: List<GroupChat>) {
    val notificationTitle: StringResource
        get() = if (chats.size == 1) {
            StringResource.forId(R.string.chat_single_notification_title, chats.first().name.orEmpty())
        } else {
            StringResource.forId(R.string.chat_notification_title)
        }

    fun getNotificationText(includeMessageText: Boolean): StringResource {
        var totalUnreadMessages = 0
        val chatNames = mutableListOf<String>()

        chats.forEach {
            val unread = it.subscription?.unreadCount

            if (unread != null && unread > 0) {
                totalUnreadMessages += unread
                chatNames.add(it.name.orEmpty())
            }
        }

        val lastMessage = chats.firstOrNull()?.latestMessage?.message

        return if (includeMessageText && chats.size == 1 && totalUnreadMessages == 1 && lastMessage != null) {
            StringResource.forString(lastMessage)
        } else if (chats.size == 1) {
            StringResource.forId(R.string.chat_single_notification, totalUnreadMessages, chatNames.first())
        } else {
            val lastChatName = chatNames.last()
            val prefixChatNames = StringResource.joining(StringResource.forString(", "), chatNames.dropLast(1).map { StringResource.forString(it) })
            StringResource.forId(R.string.chat_multiple_notification, totalUnreadMessages, prefixChatNames, lastChatName)
        }
    }

    fun getLatestUpdateTime(): Instant? =
        chats.mapNotNull { it.latestMessage?.createTime }.maxOrNull()

    fun wasUpdatedAfter(after: Instant?): Boolean {
        if (after == null) return true

        val latestUpdateTime = getLatestUpdateTime()

        return latestUpdateTime != null && after < latestUpdateTime
    }
}
