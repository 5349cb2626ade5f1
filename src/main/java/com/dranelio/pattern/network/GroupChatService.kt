/*
 * Routes chat operations for group chats to the group endpoints of PatternService, keyed by the
 * chat's uuid, and returns each call's ApiResult unchanged.
 */
package com.dranelio.pattern.network

import com.dranelio.pattern.model.chat.Chat
import com.dranelio.pattern.model.chat.ChatMessage
import com.dranelio.pattern.model.chat.ChatSubcription
import com.dranelio.pattern.model.chat.UserGroupChat
import com.dranelio.pattern.model.chat.UserGroupChatSubscription
import com.dranelio.pattern.network.dto.CreateChatMessageRequest
import health.pattern.mobile.core.api.ApiResult
import okhttp3.RequestBody
import org.threeten.bp.Instant

class GroupChatService(private val patternService: PatternService) : ChatService {
    override suspend fun loadMessages(chat: Chat, before: Instant?, after: Instant?, limit: Int): ApiResult<List<ChatMessage>> {
        return patternService.groupChatMessages(chat.uuid, before, after, limit)
    }

    override suspend fun createMessage(chat: Chat, message: String): ApiResult<ChatMessage> {
        return patternService.createGroupChatMessage(chat.uuid, CreateChatMessageRequest(message = message))
    }

    override suspend fun createMediaMessage(chat: Chat, mediaBody: RequestBody): ApiResult<ChatMessage> {
        return patternService.createGroupChatMediaMessage(chat.uuid, mediaBody)
    }

    override suspend fun updateLastReadMessage(chat: Chat, message: ChatMessage): ApiResult<ChatSubcription> {
        // Requires a UserGroupChat. Any other Chat makes check throw IllegalStateException, so
        // callers must pick this service only for group chats.
        check(chat is UserGroupChat) { "Chat is not a group chat" }
        // Marks the message as last read by copying the subscription with the message's
        // updateTime. If the chat has no subscription, the result is null.
        val updatedSub: UserGroupChatSubscription? = chat.subscription?.copy(updateTime = message.updateTime)
        return if (updatedSub != null) {
            patternService.updateGroupChatSubscription(chat.uuid, updatedSub)
        } else {
            // With no subscription, no request is sent and the caller receives an UnknownError
            // result.
            ApiResult.UnknownError(IllegalStateException("Attempted to update the last read message time in a chat without a subscription"))
        }
    }

    override suspend fun deleteSubscription(chat: Chat): ApiResult<Unit> {
        // Asks the service to remove the user's subscription to this group chat.
        return patternService.deleteGroupChatSubscription(chat.uuid)
    }
}
