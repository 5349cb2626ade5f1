/*
 * Binds a system chat message by setting only its text and turning web URLs into links, with no
 * author, avatar or status views.
 */
package com.dranelio.pattern.adapter.chat

import android.text.util.Linkify
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.databinding.ItemChatSystemMessageBinding

class SystemMessageViewHolder(

    private val binding: ItemChatSystemMessageBinding

) : RecyclerView.ViewHolder(binding.root) {

    fun bind(messageItem: ChatItem.SystemMessage) {
        binding.messageText.setText(messageItem.message.message)
        LinkifyCompat.addLinks(binding.messageText, Linkify.WEB_URLS)
    }
}
