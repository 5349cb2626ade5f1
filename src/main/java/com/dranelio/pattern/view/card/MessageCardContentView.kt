/*
 * Declares the contract for card content views that can be filled from a message card.
 */
package com.dranelio.pattern.view.card

import com.dranelio.pattern.adapter.home.MessageCardContent

interface MessageCardContentView : CardContentView {
    fun configureWithMessageCardContent(messageCardContent: MessageCardContent)
}
