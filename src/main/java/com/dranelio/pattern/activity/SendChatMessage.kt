/*
 * Posts a text message to the current group chat as the given group member, then appends the
 * returned message or shows an error, and finally swaps the progress bar back to the send button.
 */
package com.dranelio.pattern.activity

import android.view.View
import com.dranelio.pattern.model.Link
import com.dranelio.pattern.network.dto.CreateChatMessageRequest
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Attempts to send a chat text message and update the UI with the result
 */
internal suspend fun ChatActivity.sendChatMessage(
    scope: CoroutineScope,
    groupMemberHref: String,
    message: String
) {
    val sender = Link(groupMemberHref, null)
    val request = CreateChatMessageRequest(
        sender = sender,
        message = message
    )

    val apiResult = patternService.createGroupChatMessage(
        groupUuid = chat.group!!.groupUuid!!,
        chatUuid = chat.uuid,
        body = request
    )

    // A cancelled scope throws here, skipping both the result handling and the button restore
    // below.
    scope.ensureActive()

    when (apiResult) {
        is ApiResult.Success -> {
            val chatMessage = apiResult.data
            appendSentMessage(chatMessage, true)
        }
        is ApiResult.AnyError -> {
            defaultLogger?.log(this, LogLevel.Error, "Could not send message", apiResult.error)
            displaySendMessageError()
        }
    }

    // Reached on both success and error, so sending is available again after each attempt.
    binding.sendBtn.visibility = View.VISIBLE
    binding.sendProgressBar.visibility = View.GONE
}
