package com.dranelio.pattern.adapter.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemChatBinding
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.media.MediaCategory
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.util.ChatUtils
import com.dranelio.pattern.util.EnumUtils

class ChatListAdapter : RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {
    var chats: List<GroupChat> = listOf()
        set(value) {
            val diffCallback = ChatDiffCallback(field, value)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            diffResult.dispatchUpdatesTo(this)
            field = value.toList()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(chats[position])
    }

    override fun getItemCount(): Int = chats.size

    class ViewHolder(private val binding: ItemChatBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(chat: GroupChat) = binding.run {
            val context = itemView.context
            chatName.text = chat.name
            chatMessage.text = context.getString(R.string.tap_to_start_chatting)

            val latestMessage = chat.latestMessage
            if (latestMessage != null) {
                val literalMessage = latestMessage.message

                if (literalMessage?.isNotBlank() == true) {
                    chatMessage.text = latestMessage.message
                } else if (latestMessage.mediaType != null) {
                    val mimeType = EnumUtils.fromRawValue(latestMessage.mediaType, MimeType::class.java)
                    val mediaCategory = mimeType?.mediaCategory ?: MediaCategory.unknown
                    this.chatMessage.text = mediaCategory.placeholderEmoji
                }
            }
            val subscription = chat.subscription
            if (subscription != null) {
                chatMessage.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high))

                val unreadCount = subscription.unreadCount ?: 0
                chatBadge.text = when {
                    unreadCount <= 0 -> null
                    unreadCount > 99 -> "99+"
                    else -> unreadCount.toString()
                }
                chatBadge.visibility = if (unreadCount <= 0) View.GONE else View.VISIBLE
            } else {
                chatMessage.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium))
                chatBadge.visibility = View.GONE
                chatBadge.text = null
            }

            profileIcon.cancelRemoteImageLoading()
            val circleLogo = chat.group?.circleLogo

            if (chat.type.matches(GroupChat.Type.patient) && (circleLogo != null)) {
                profileIcon.loadRemoteImageFromPath(circleLogo, false, RequestOptions.circleCropTransform(), null)
            } else {
                profileIcon.setImageResource(R.drawable.group_chat)
            }

            val paletteResId = if (chat.type.matches(GroupChat.Type.patient)) {
                if (chat.group?.circleLogo != null) {
                    R.color.color_on_primary_surface_emphasis_high
                } else {
                    R.color.chatAvatarPatientBackground
                }
            } else {
                R.color.chatAvatarGroupBackground
            }
            ChatUtils.setAvatarColor(profileContainer, ContextCompat.getColor(context, paletteResId))
        }
    }

    private class ChatDiffCallback(
        private val oldList: List<GroupChat>,
        private val newList: List<GroupChat>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].uuid == newList[newItemPosition].uuid

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldChat = oldList[oldItemPosition]
            val newChat = newList[newItemPosition]
            val latestMessageOld = oldChat.latestMessage
            val latestMessageNew = newChat.latestMessage
            val nameSame = oldChat.name == newChat.name
            val chatMessageSame = if (latestMessageOld != null && latestMessageNew != null) {
                (latestMessageOld.createTime == latestMessageNew.createTime) &&
                        (latestMessageOld.message == latestMessageNew.message)
            } else {
                (latestMessageOld == null && latestMessageNew == null)
            }
            val subOld = oldChat.subscription
            val subNew = newChat.subscription

            return if (subOld != null && subNew != null) {
                nameSame && chatMessageSame && (subOld.lastMessageReadTime == subNew.lastMessageReadTime)
            } else {
                subOld == null && subNew == null && nameSame && chatMessageSame
            }
        }
    }
}
