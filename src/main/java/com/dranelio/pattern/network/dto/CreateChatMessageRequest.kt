package com.dranelio.pattern.network.dto

import com.dranelio.pattern.model.Link

/**
 * Request body of a new chat text message; the sender is the group member posting it, when given.
 */
data class CreateChatMessageRequest(
    val sender: Link? = null,
    val message: String,
)
