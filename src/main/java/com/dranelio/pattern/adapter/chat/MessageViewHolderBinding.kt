/*
 * Gives MessageViewHolder one view type over two generated layouts, sent and received, by copying
 * the same views out of either binding. Once built, MessageViewHolder can bind a message without
 * knowing which layout it has.
 */
package com.dranelio.pattern.adapter.chat

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dranelio.pattern.databinding.ItemChatReceivedMessageBinding
import com.dranelio.pattern.databinding.ItemChatSentMessageBinding

class MessageViewHolderBinding {

    val root: ViewGroup
    val profileContainer: ViewGroup
    val profileIcon: ImageView
    val profileInitials: TextView
    val messageAuthor: TextView
    val messageMedia: ImageView
    val messageText: TextView
    val messageStatus: TextView
    val chatBubbleContainer: ViewGroup
    val chatBubbleTip: ImageView

    /**
     * The two constructors copy identical fields, so both layouts must define every one of these
     * views with a compatible view type.
     */
    constructor(binding: ItemChatSentMessageBinding) {
        root = binding.root
        profileContainer = binding.profileContainer
        profileIcon = binding.profileIcon
        profileInitials = binding.profileInitials
        messageAuthor = binding.messageAuthor
        messageMedia = binding.messageMedia
        messageText = binding.messageText
        messageStatus = binding.messageStatus
        chatBubbleContainer = binding.chatBubbleContainer
        chatBubbleTip = binding.chatBubbleTip
    }

    constructor(binding: ItemChatReceivedMessageBinding) {
        root = binding.root
        profileContainer = binding.profileContainer
        profileIcon = binding.profileIcon
        profileInitials = binding.profileInitials
        messageAuthor = binding.messageAuthor
        messageMedia = binding.messageMedia
        messageText = binding.messageText
        messageStatus = binding.messageStatus
        chatBubbleContainer = binding.chatBubbleContainer
        chatBubbleTip = binding.chatBubbleTip
    }
}
