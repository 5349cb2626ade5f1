package com.dranelio.pattern.adapter.chat

import com.dranelio.pattern.model.chat.GroupChatMessage
import org.threeten.bp.Instant

sealed interface ChatItem {
    data class SystemMessage(val message: GroupChatMessage) : ChatItem
    data class DateSeparator(val date: Instant) : ChatItem
    data object LoadingMore : ChatItem
    sealed interface UserMessage : ChatItem {
        val message: GroupChatMessage
        val isFollowUp: Boolean
        data class Sent(override val message: GroupChatMessage, override val isFollowUp: Boolean) : UserMessage
        data class Received(override val message: GroupChatMessage, override val isFollowUp: Boolean) : UserMessage
    }
}
