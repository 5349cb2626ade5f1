/*
 * Routes each chat operation for ad-hoc chats to the matching ad-hoc endpoint of PatternService,
 * keyed by the chat's uuid, and returns that call's ApiResult. Only updateLastReadMessage looks at
 * the chat itself before it builds a request.
 */
package com.dranelio.pattern.network

import com.dranelio.pattern.model.chat.Chat
import com.dranelio.pattern.model.chat.ChatMessage
import com.dranelio.pattern.model.chat.ChatSubcription
import com.dranelio.pattern.model.chat.UserAdHocChat
import com.dranelio.pattern.model.chat.UserAdHocChatSubscription
import com.dranelio.pattern.network.dto.CreateChatMessageRequest
import health.pattern.mobile.core.api.ApiResult
import kotlin.NotImplementedError
import okhttp3.RequestBody
import org.threeten.bp.Instant

class AdHocChatService(private val patternService: PatternService) : ChatService {
    override suspend fun loadMessages(chat: Chat, before: Instant?, after: Instant?, limit: Int): ApiResult<List<ChatMessage>> {
        return patternService.adHocChatMessages(chat.uuid, before, after, limit)
    }

    override suspend fun createMessage(chat: Chat, message: String): ApiResult<ChatMessage> {
        return patternService.createAdHocChatMessage(chat.uuid, CreateChatMessageRequest(message = message))
    }

    override suspend fun createMediaMessage(chat: Chat, mediaBody: RequestBody): ApiResult<ChatMessage> {
        return patternService.createAdHocChatMediaMessage(chat.uuid, mediaBody)
    }

    override suspend fun updateLastReadMessage(chat: Chat, message: ChatMessage): ApiResult<ChatSubcription> {
        // Precondition: the chat must be a UserAdHocChat, because only that type's subscription is
        // copied below. Any other Chat makes check throw IllegalStateException instead of
        // returning an error result.
        check(chat is UserAdHocChat) { "Chat is not an ad-hoc chat" }
        // The read marker is the subscription with its updateTime set to the message's updateTime,
        // and copy keeps every other field. A null subscription short-circuits the whole
        // expression to null.
        val updatedSub: UserAdHocChatSubscription? = chat.subscription?.copy(updateTime = message.updateTime)
        return if (updatedSub != null) {
            patternService.updateAdHocChatSubscription(chat.uuid, updatedSub)
        } else {
            // A chat without a subscription sends no request and gets an UnknownError result, so
            // the caller sees a failure rather than an exception.
            ApiResult.UnknownError(IllegalStateException("Attempted to update the last read message time in a chat without a subscription"))
        }
    }

    override suspend fun deleteSubscription(chat: Chat): ApiResult<Unit> {
        return ApiResult.UnknownError(NotImplementedError("Delete subscription for ad-hoc chats is not implemented"))
    }
}
