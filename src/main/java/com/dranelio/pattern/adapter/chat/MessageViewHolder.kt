/*
 * Binds one user chat message into views that come from either the sent or the received layout,
 * reached through MessageViewHolderBinding. bind resets every view it touches on each call, since
 * RecyclerView reuses the holder for other messages. It sets the media thumbnail, text, author
 * name and avatar in turn, then applies moderation status, which can override the text colors and
 * the bubble tint taken from theme attributes.
 */
package com.dranelio.pattern.adapter.chat

import android.graphics.Color
import android.text.util.Linkify
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.initials
import com.dranelio.pattern.extension.loadRemoteImageFromPath
import com.dranelio.pattern.extension.loadRemoteImageFromUrl
import com.dranelio.pattern.extension.resolveThemeAttribute
import com.dranelio.pattern.media.MediaCategory
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.chat.GroupChatMessage
import com.dranelio.pattern.util.ChatUtils
import com.dranelio.pattern.util.EnumUtils

class MessageViewHolder(

    private val binding: MessageViewHolderBinding

) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Auto-mirroring flips the tip drawable in right-to-left layouts, so the tip stays on the
        // bubble's outer side.
        binding.chatBubbleTip.drawable.setAutoMirrored(true)
    }

    fun bind(messageItem: ChatItem.UserMessage) {
        val message = messageItem.message
        val context = itemView.context

        // For a follow-up item the author label, avatar and bubble tip are hidden, while the
        // bubble and its content still show.
        binding.messageAuthor.isVisible = !messageItem.isFollowUp
        binding.profileContainer.isVisible = !messageItem.isFollowUp
        binding.chatBubbleTip.isVisible = !messageItem.isFollowUp

        when (messageItem.message.mediaType) {
            null -> {
                binding.messageMedia.cancelRemoteImageLoading()
                binding.messageMedia.isGone = true
            }
            else -> {
                // fromRawValue can yield null for an unrecognised raw value, which then falls back
                // to MediaCategory.unknown for the placeholder.
                val mediaType = EnumUtils
                    .fromRawValue(messageItem.message.mediaType, MimeType::class.java)
                val mediaCategory = mediaType?.mediaCategory ?: MediaCategory.unknown
                val mediaThumbUrl = messageItem.message.mediaThumb

                binding.messageMedia.isVisible = true
                // With a thumbnail path, the image is loaded with an authenticated request and
                // center-cropped, and the category placeholder is shown both while loading and on
                // error. Without one, only the placeholder is set.
                if (mediaThumbUrl != null) {
                    binding.messageMedia.loadRemoteImageFromPath(
                        path = mediaThumbUrl, authenticatedRequest = true,
                        requestOptions = RequestOptions.centerCropTransform()
                            .placeholder(mediaCategory.placeholderImage).error(mediaCategory.placeholderImage),
                        listener = null
                    )
                } else {
                    binding.messageMedia.cancelRemoteImageLoading()
                    binding.messageMedia.setImageResource(mediaCategory.placeholderImage)
                }
            }
        }
        binding.messageText.setText(message.message)
        // Null or blank text hides the text view, so a media-only message with " " shows just the
        // image.
        binding.messageText.isVisible = !message.message.isNullOrBlank()
        // Links are added after setText because addLinks works on the text currently in the view.
        LinkifyCompat.addLinks(binding.messageText, Linkify.WEB_URLS)

        // The first matching case wins, so a moderator message that also has a groupMember is
        // still labelled with the moderator string.
        val authorName = when {
            message.fromModerator -> context.getString(R.string.moderator)
            message.groupMember != null -> message.groupMember?.title ?: ""
            message.groupAdmin != null -> message.groupAdmin?.title ?: ""
            message.user == null -> context.getString(R.string.anonymous_user)
            else -> message.user?.title ?: ""
        }
        binding.messageAuthor.text = authorName
        // The initials come from the same resolved name, so they match the author label when the
        // profile image is absent.
        binding.profileInitials.text = authorName.initials(max = 3)

        val imageUrl = message.imageUrl
        if (imageUrl != null) {
            binding.profileIcon.loadRemoteImageFromUrl(imageUrl, false, null, null, null)
            binding.profileIcon.isVisible = true
            binding.profileInitials.isGone = true
        } else {
            binding.profileIcon.cancelRemoteImageLoading()
            binding.profileIcon.isGone = true
            binding.profileInitials.isVisible = true
        }

        var statusText: CharSequence? = null
        var messageTextColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium)
        var messageAuthorColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high)
        // Sent and Received bubbles read different theme attributes, and each falls back to its
        // own color resource.
        var bubbleBackground = when (messageItem) {
            is ChatItem.UserMessage.Sent -> context.resolveThemeAttribute(
                themeAttrId = R.attr.colorChatBubbleSentBackground,
                defaultValue = ContextCompat.getColor(context, R.color.chatBubbleSentBackground)
            )
            is ChatItem.UserMessage.Received -> context.resolveThemeAttribute(
                themeAttrId = R.attr.colorChatBubbleReceivedBackground,
                defaultValue = ContextCompat.getColor(context, R.color.chatBubbleReceivedBackground)
            )
        }
        // Only submitted and rejected change the defaults. Any other result keeps the default
        // colors and leaves statusText null. Rejected also swaps the bubble tint.
        when (message.status.knownOrNull) {
            GroupChatMessage.Status.submitted -> {
                statusText = context.getString(R.string.pending_moderator_approval)
                messageTextColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high)
                messageAuthorColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium)
            }
            GroupChatMessage.Status.rejected -> {
                statusText = context.getString(R.string.rejected_by_moderator)
                messageTextColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high)
                messageAuthorColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium)
                bubbleBackground = context.resolveThemeAttribute(
                    themeAttrId = R.attr.colorChatBubbleRejectedBackground,
                    defaultValue = ContextCompat.getColor(context, R.color.chatBubbleRejectedBackground)
                )
            }
            else -> {}
        }
        binding.messageStatus.text = statusText
        binding.messageStatus.setTextColor(messageTextColor)
        // The status line shows only when one of the two statuses above set a text.
        binding.messageStatus.isVisible = statusText != null
        binding.messageText.setTextColor(messageAuthorColor)
        // mutate() gives this view its own drawable state, so tinting one bubble does not recolor
        // other bubbles loaded from the same resource.
        DrawableCompat.setTint(binding.chatBubbleContainer.background.mutate(), bubbleBackground)
        DrawableCompat.setTint(binding.chatBubbleTip.drawable.mutate(), bubbleBackground)

        // Avatar color priority is moderator black, then the message's own color string, then the
        // theme's colorPrimary.
        val avatarBackgroundColor = when {
            message.fromModerator -> ContextCompat.getColor(context, android.R.color.black)
            message.color != null -> Color.parseColor(message.color)
            else -> context.resolveThemeAttribute(
                themeAttrId = com.google.android.material.R.attr.colorPrimary,
                defaultValue = ContextCompat.getColor(context, R.color.primary)
            )
        }
        ChatUtils.setAvatarColor(binding.profileContainer, avatarBackgroundColor)
    }
}
