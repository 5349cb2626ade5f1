/*
 * Shows a list of chats in a RecyclerView, one row per Chat, and updates rows incrementally when a
 * new list is supplied. setChats runs a DiffUtil pass over the held and incoming lists using
 * ChatDiffCallback. That callback matches rows by uuid and treats a row as unchanged only when its
 * display name, latest message and subscription read time all match. Each ViewHolder wraps an
 * ItemChatBinding, and bind fills the name, a message preview, an unread badge and an avatar from
 * one Chat. getChats, getItemCount and onBindViewHolder all read the single list reference the
 * adapter holds.
 */
package com.dranelio.pattern.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dranelio.pattern.R;
import com.dranelio.pattern.databinding.ItemChatBinding;
import com.dranelio.pattern.extension.ContextExtKt;
import com.dranelio.pattern.extension.ImageViewExtKt;
import com.dranelio.pattern.media.MediaCategory;
import com.dranelio.pattern.media.MimeType;
import com.dranelio.pattern.model.chat.Chat;
import com.dranelio.pattern.model.chat.ChatMessage;
import com.dranelio.pattern.model.chat.ChatSubcription;
import com.dranelio.pattern.util.ChatUtils;
import com.dranelio.pattern.util.EnumUtils;
import com.dranelio.pattern.util.ObjectUtils;
import com.dranelio.pattern.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount and the first diff in setChats work before any chats
     * arrive; setChats stores the caller's list by reference.
     */
    private List<? extends Chat> chats = new ArrayList<>();

    public List<? extends Chat> getChats() {
        return chats;
    }

    public void setChats(List<? extends Chat> chats) {
        // Compares the list currently held with the incoming one and notifies this adapter of the
        // inserts, removals, moves and changes found; the field is reassigned to the new list only
        // after dispatch.
        DiffUtil.calculateDiff(new ChatDiffCallback(this.chats, chats)).dispatchUpdatesTo(this);
        this.chats = chats;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(ItemChatBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(chats.get(position));
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    /**
     * Tells DiffUtil how to compare two snapshots of chats: identity by uuid, contents by display
     * name, latest message and last-read time.
     */
    private static class ChatDiffCallback extends DiffUtil.Callback {
        private final List<? extends Chat> oldList;
        private final List<? extends Chat> newList;


        public ChatDiffCallback(List<? extends Chat> oldList, List<? extends Chat> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Chat oldChat = oldList.get(oldItemPosition);
            Chat newChat = newList.get(newItemPosition);

            // Identity rests on the uuid alone, so a chat whose name or message changes counts as
            // the same row updated in place rather than a removal plus an insertion.
            return oldChat.getUuid().equals(newChat.getUuid());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Chat oldChat = oldList.get(oldItemPosition);
            Chat newChat = newList.get(newItemPosition);

            boolean nameEquals = oldChat.getDisplayName().equals(newChat.getDisplayName());
            // Starts as true so that two chats that both lack a latest message count as equal on
            // this point.
            boolean latestMessageEquals = true;

            if (oldChat.getLatestMessage() != null && newChat.getLatestMessage() != null) {
                ChatMessage oldLatestMessage = oldChat.getLatestMessage();
                ChatMessage newLatestMessage = newChat.getLatestMessage();

                // Both the create time and the text must be equal; for example, the same text sent
                // at a different time counts as a change.
                latestMessageEquals = oldLatestMessage.getCreateTime()
                        .equals(newLatestMessage.getCreateTime())
                        && oldLatestMessage.getMessage().equals(newLatestMessage.getMessage());
            } else if (oldChat.getLatestMessage() != null || newChat.getLatestMessage() != null) {
                // Only one side has a latest message, so the row has changed.
                latestMessageEquals = false;
            }

            ChatSubcription oldSubscription = oldChat.getSubscription();
            ChatSubcription newSubscription = newChat.getSubscription();

            // Subscriptions are compared by last-read time only, so a new read time rebinds the
            // row; a subscription present on one side and absent on the other always means
            // different contents.
            if (oldSubscription != null && newSubscription != null) {
                return nameEquals &&
                        latestMessageEquals &&
                        oldSubscription.getLastMessageReadTime().equals(newSubscription.getLastMessageReadTime());
            } else if (oldSubscription == null && newSubscription == null) {
                return nameEquals && latestMessageEquals;
            } else {
                return false;
            }
        }
    }

    /**
     * Holds one row's view binding; bind is called again each time the row is recycled for another
     * chat.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ItemChatBinding binding;

        public ViewHolder(ItemChatBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        /**
         * Sets every view it touches on each call, text and visibility alike, because a recycled
         * holder still shows the previous chat's values.
         */
        void bind(Chat chat) {
            Context context = itemView.getContext();
            this.binding.chatName.setText(chat.getDisplayName().resolve(context));
            // Default preview, kept when there is no latest message or when that message has
            // neither text nor a media type.
            this.binding.chatMessage.setText(context.getString(R.string.tap_to_start_chatting));
            if (chat.getLatestMessage() != null) {
                if (StringUtils.isNotEmpty(chat.getLatestMessage().getMessage())) {
                    this.binding.chatMessage.setText(chat.getLatestMessage().getMessage());
                } else if (chat.getLatestMessage().getMediaType() != null) {
                    // Empty text with a media type shows the emoji for its media category; a raw
                    // value that maps to no MimeType falls back to MediaCategory.unknown.
                    MimeType mimeType = EnumUtils.fromRawValue(chat.getLatestMessage().getMediaType(), MimeType.class);
                    MediaCategory mediaCategory = mimeType != null ? mimeType.getMediaCategory() : MediaCategory.unknown;
                    this.binding.chatMessage.setText(mediaCategory.getPlaceholderEmoji());
                }
            }

            if (chat.getSubscription() != null) {
                // Chats with a subscription get high-emphasis preview text; chats without one get
                // medium emphasis and never show a badge.
                this.binding.chatMessage.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high));
                // Combines the subscription's unread count with a default of 0 via ObjectUtils
                // before the range checks below.
                int unreadCount = ObjectUtils.firstGuaranteedNonNull(0, chat.getSubscription().getUnreadCount());

                // Zero or below hides the badge, 1 to 99 shows the exact number, and anything
                // larger is capped; for example, 150 shows "99+".
                if (unreadCount <= 0) {
                    this.binding.chatBadge.setVisibility(View.GONE);
                    this.binding.chatBadge.setText(null);
                } else if (unreadCount > 99) {
                    this.binding.chatBadge.setVisibility(View.VISIBLE);
                    this.binding.chatBadge.setText("99+");
                } else {
                    this.binding.chatBadge.setVisibility(View.VISIBLE);
                    this.binding.chatBadge.setText(String.valueOf(unreadCount));
                }
            } else {
                this.binding.chatMessage.setTextColor(ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium));
                this.binding.chatBadge.setVisibility(View.GONE);
                this.binding.chatBadge.setText(null);
            }


            // Initials are shown only when non-empty; the profile image step below may hide them
            // again.
            if (StringUtils.isNotEmpty(chat.getInitials())) {
                binding.profileInitials.setText(chat.getInitials());
                binding.profileInitials.setVisibility(View.VISIBLE);
            } else {
                binding.profileInitials.setVisibility(View.GONE);
            }

            // A profile image takes precedence over initials by hiding the initials view, so this
            // step must run after the initials step.
            if (chat.getProfileImage() != null) {
                Uri profileUri = chat.getProfileImage().resolve(context);
                ImageViewExtKt.loadRemoteImageFromUri(binding.profileIcon, profileUri, false, RequestOptions.circleCropTransform(), null);
                binding.profileIcon.setVisibility(View.VISIBLE);
                binding.profileInitials.setVisibility(View.GONE);
            } else {
                binding.profileIcon.setVisibility(View.GONE);
            }

            // Uses the chat's own avatar colour when present; otherwise it uses the theme's
            // colorPrimary attribute, with R.color.primary passed as the default.
            if (chat.getProfileColor() != null) {
                ChatUtils.setAvatarColor(binding.profileContainer, chat.getProfileColor().resolve(context));
            } else {
                ChatUtils.setAvatarColor(binding.profileContainer, ContextExtKt.resolveThemeAttribute(context, zendesk.commonui.R.attr.colorPrimary, ContextCompat.getColor(context, R.color.primary)));
            }

        }
    }
}
