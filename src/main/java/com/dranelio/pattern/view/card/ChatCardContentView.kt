/*
 * A card body that can be filled from a chat card's content.
 */
package com.dranelio.pattern.view.card

import com.dranelio.pattern.adapter.home.ChatCardContent

interface ChatCardContentView: CardContentView {
    fun configureWithChatCardContent(chatCardContent: ChatCardContent)
}
