/*
 * Declares the chat operations shared by the ad-hoc and group implementations, so callers can
 * handle any Chat without knowing its kind. Each call suspends and reports its outcome as an
 * ApiResult.
 */
package com.dranelio.pattern.network

import com.dranelio.pattern.model.chat.Chat
import com.dranelio.pattern.model.chat.ChatMessage
import com.dranelio.pattern.model.chat.ChatSubcription
import health.pattern.mobile.core.api.ApiResult
import okhttp3.RequestBody
import org.threeten.bp.Instant

interface ChatService {
    suspend fun loadMessages(chat: Chat, before: Instant?, after: Instant?, limit: Int): ApiResult<List<ChatMessage>>
    suspend fun createMessage(chat: Chat, message: String): ApiResult<ChatMessage>
    suspend fun createMediaMessage(chat: Chat, mediaBody: RequestBody): ApiResult<ChatMessage>
    suspend fun updateLastReadMessage(chat: Chat, message: ChatMessage): ApiResult<ChatSubcription>
    suspend fun deleteSubscription(chat: Chat): ApiResult<Unit>
}
