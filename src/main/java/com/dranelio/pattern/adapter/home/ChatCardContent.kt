/*
 * Single-label home card for unread chats, identified by the set of unread chat uuids.
 */
package com.dranelio.pattern.adapter.home

import android.content.Context
import android.view.View
import com.dranelio.pattern.R
import com.dranelio.pattern.model.chat.UnreadChats
import com.dranelio.pattern.view.card.ChatCardContentView

/**
 * Presents the notification of unread chats
 */
class ChatCardContent(
    val unreadChats: UnreadChats
) : CardContent {
    override val accessoryIcon = 0
    override val cardIcon = R.drawable.chat_card_icon
    override val statusIcon = 0
    override val accentColor: Nothing? = null
    /**
     * Sorting first makes the identifier independent of order: chats with uuids "b" and "a" both
     * give "a,b". With no chats the result is an empty string.
     */
    override val uniqueIdentifier: String
        get() = unreadChats.chats
            .map { c -> c.uuid }
            .sorted()
            .joinToString(",")
    override val isDismissable: Boolean = true

    /**
     * Maps this content to the single-label layout from CardContentType.
     */
    override fun contentType(): CardContentType {
        return CardContentType.SingleLabel
    }

    override fun title(context: Context): CharSequence {
        return unreadChats.notificationTitle.resolve(context)
    }

    override fun subtitle(context: Context, listContext: CardListContext): CharSequence? {
        return null
    }

    /**
     * Views of any other class are silently ignored, so the view created for this type has to be a
     * ChatCardContentView for anything to be shown.
     */
    override fun configureCardContentView(contentView: View) {
        if (contentView is ChatCardContentView) {
            contentView.configureWithChatCardContent(this)
        }
    }
}
