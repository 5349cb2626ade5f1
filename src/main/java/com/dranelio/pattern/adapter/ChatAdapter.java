/*
 * Builds the rows of a chat screen's RecyclerView from ChatMessage objects. appendMessages merges
 * incoming messages into a newest-first working list. convertMessagesToItems turns that list into
 * MessageItem, SystemMessageItem and DateSeparatorItem rows, and DiffUtil compares the old and new
 * row lists to send change notifications. Each ItemType ordinal serves as the RecyclerView view
 * type, so getItemViewType and onCreateViewHolder must agree through that enum. An extra loading
 * row, toggled by setLoadingOlder, sits at position items.size() after all chat rows and is never
 * stored in items.
 */
package com.dranelio.pattern.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.util.LinkifyCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.pattern.R;
import com.dranelio.pattern.databinding.ItemChatDateSeparatorBinding;
import com.dranelio.pattern.databinding.ItemChatReceivedMessageBinding;
import com.dranelio.pattern.databinding.ItemChatSentMessageBinding;
import com.dranelio.pattern.databinding.ItemChatSystemMessageBinding;
import com.dranelio.pattern.databinding.ItemLoadingBinding;
import com.dranelio.pattern.extension.ContextExtKt;
import com.dranelio.pattern.extension.ImageViewExtKt;
import com.dranelio.pattern.media.MediaCategory;
import com.dranelio.pattern.media.MimeType;
import com.dranelio.pattern.model.chat.ChatMessage;
import com.dranelio.pattern.model.chat.GroupChatMessage;
import com.dranelio.pattern.model.user.User;
import com.dranelio.pattern.persistence.UserSync;
import com.dranelio.pattern.util.ChatUtils;
import com.dranelio.pattern.util.DateUtils;
import com.dranelio.pattern.util.EnumUtils;
import com.dranelio.pattern.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the current user, read on every conversion to decide which messages count as sent
     * by this user.
     */
    private final UserSync userSync;
    /**
     * Merged working set of every message passed to appendMessages, kept sorted newest first by
     * create time; invisible messages stay here even though they get no row.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * Rows currently shown, rebuilt from messages on each append and replaced only after the diff
     * against the previous rows has been dispatched.
     */
    private List<ChatItem> items = new ArrayList<>();
    /**
     * While true, getItemCount adds one loading row after the last chat row.
     */
    private boolean loadingOlder;
    /**
     * The two markers hold the messages with the earliest and latest update time, not create time,
     * recomputed over the whole working set on every append; both are null until some append
     * brings a message.
     */
    private ChatMessage oldestMessage;
    private ChatMessage newestMessage;

    public ChatAdapter(UserSync userSync) {
        this.userSync = userSync;
    }

    /**
     * Merges a batch into the working set, refreshes the oldest and newest markers and dispatches
     * change notifications; a null batch is ignored, while an empty one still rebuilds and diffs
     * the rows.
     */
    public void appendMessages(List<? extends ChatMessage> messages) {
        if (messages == null) return;

        // assemble working set of messages
        for (ChatMessage message : messages) {
            // Matching uses ChatMessage.equals through indexOf, a linear scan, so each batch costs
            // about batch size times working-set size comparisons.
            int existingIndex = this.messages.indexOf(message);
            if (existingIndex != -1) {
                // keep newer version of message
                ChatMessage existingMessage = this.messages.get(existingIndex);
                // Only a strictly later update time replaces the stored copy; an equal or older
                // copy, such as a duplicate inside the same batch, is dropped.
                if (existingMessage.getUpdateTime().isBefore(message.getUpdateTime())) {
                    this.messages.set(existingIndex, message);
                }
            } else {
                this.messages.add(message);
            }
        }
        // Sorted descending by create time, so index 0 is the newest message;
        // convertMessagesToItems relies on this order for date separators and follow-up detection.
        Collections.sort(this.messages, (o1, o2) -> o2.getCreateTime().compareTo(o1.getCreateTime()));

        // find oldest and newest messages
        oldestMessage = null;
        newestMessage = null;
        // Both markers compare update time, so a recently edited old message can become
        // newestMessage.
        for (ChatMessage message : this.messages) {
            if (oldestMessage == null || message.getUpdateTime().isBefore(oldestMessage.getUpdateTime())) {
                oldestMessage = message;
            }
            if (newestMessage == null || message.getUpdateTime().isAfter(newestMessage.getUpdateTime())) {
                newestMessage = message;
            }
        }

        // calculate updates and notify
        List<ChatItem> updatedItems = convertMessagesToItems(this.messages);
        // DiffUtil gets the previous rows still held in the field, and the field is swapped only
        // after the notifications are sent.
        DiffUtil.calculateDiff(new ChatItemDiffCallback(items, updatedItems)).dispatchUpdatesTo(this);
        this.items = updatedItems;
    }

    public ChatMessage getOldestMessage() {
        return oldestMessage;
    }

    public ChatMessage getNewestMessage() { return newestMessage; }

    /**
     * Maps an adapter position to its message; date separators, the loading row and out-of-range
     * positions give null.
     */
    public ChatMessage getMessageAtPosition(int position) {
        if (position >= 0 && position < items.size()) {
            ChatItem messageItem = items.get(position);
            if (messageItem instanceof MessageItem) {
                return ((MessageItem) messageItem).message;
            } else if (messageItem instanceof SystemMessageItem) {
                return ((SystemMessageItem) messageItem).message;
            }
        }
        return null;
    }

    /**
     * Counts only chat rows, so a list whose messages are all invisible reports empty even while
     * the loading row shows.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Inserts or removes the single loading row at index items.size(), the position after the last
     * chat row; the early return keeps a repeated call with the same value from sending a second
     * insert or remove.
     */
    public void setLoadingOlder(boolean loadingOlder) {
        if (this.loadingOlder == loadingOlder) return;
        this.loadingOlder = loadingOlder;
        if (loadingOlder) {
            notifyItemInserted(items.size());
        } else {
            notifyItemRemoved(items.size());
        }
    }

    /**
     * Walks the newest-first list once and emits rows in the same order.
     */
    private List<ChatItem> convertMessagesToItems(List<? extends ChatMessage> messages) {
        // The current user's href decides the sent flag; with no user, currentUserHref is null and
        // every message is treated as received.
        User user = userSync.blockingLatest();
        String currentUserHref = user != null ? user.getHref() : null;
        List<ChatItem> items = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = messages.get(i);
            // Invisible messages get no row but are still read as the neighbour at i - 1 or i + 1
            // by the checks below.
            if (!message.isVisible()) continue;
            if (i - 1 >= 0) {
                ChatMessage previousMessage = messages.get(i - 1);
                // A separator goes between two messages whose create times fall on different days
                // and carries the date of the newer, preceding message; with messages on day N and
                // then day N-1, a separator dated day N is added just before the day N-1 row. The
                // first message has no predecessor, so the newest day gets no separator.
                if (!DateUtils.sameDay(message.getCreateTime(), previousMessage.getCreateTime())) {
                    items.add(new DateSeparatorItem(previousMessage.getCreateTime()));
                }
            }
            // System messages skip the follow-up and sent checks and always use their own row
            // type.
            if (message.getFromSystem()) {
                items.add(new SystemMessageItem(message));
            } else {
                // check for connected message from the same user within a minute
                boolean isFollowUp;
                // The next entry is the next older message; the last message has none and is never
                // a follow-up.
                if (i + 1 < messages.size()) {
                    ChatMessage nextMessage = messages.get(i + 1);
                    // Senders match by href; a missing user on either side means no match.
                    boolean sameUser = message.getUser() != null && nextMessage.getUser() != null &&
                            message.getUser().getHref().equals(nextMessage.getUser().getHref());
                    if (sameUser) {
                        // Counts seconds from the older message to this one: 12:00:00 then
                        // 12:00:45 gives 45, under 60, so this newer message is a follow-up and
                        // its bind hides author, avatar and bubble tip; a gap of 60 seconds or
                        // more is not.
                        isFollowUp = (ChronoUnit.SECONDS.between(nextMessage.getCreateTime(), message.getCreateTime()) < 60);
                    } else {
                        isFollowUp = false;
                    }
                } else {
                    isFollowUp = false;
                }
                String href = message.getUser() != null ? message.getUser().getHref() : null;
                // Sent only when the message has a sender href equal to the current user's.
                boolean sent = href != null && href.equals(currentUserHref);
                items.add(new MessageItem(message, isFollowUp, sent));
            }
        }
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reverses getItemViewType, which returns ItemType ordinals.
        ItemType itemType = ItemType.values()[viewType];
        switch (itemType) {
            // Sent and received layouts differ but are both wrapped in MessageViewHolderBinding,
            // so one MessageViewHolder class serves both.
            case SentMessage: {
                ItemChatSentMessageBinding binding = ItemChatSentMessageBinding.inflate(inflater, parent, false);
                return new MessageViewHolder(new MessageViewHolderBinding(binding));
            }
            case ReceivedMessage: {
                ItemChatReceivedMessageBinding binding = ItemChatReceivedMessageBinding.inflate(inflater, parent, false);
                return new MessageViewHolder(new MessageViewHolderBinding(binding));
            }
            case SystemMessage:
                return new SystemMessageViewHolder(ItemChatSystemMessageBinding.inflate(inflater, parent, false));
            case DateSeparator:
                return new DateSeparatorViewHolder(ItemChatDateSeparatorBinding.inflate(inflater, parent, false));
            // The loading row is never bound; it only needs its view inflated.
            case LoadingMore: {
                ItemLoadingBinding binding = ItemLoadingBinding.inflate(inflater, parent, false);
                return new LoadingMoreViewHolder(binding.getRoot());
            }
            default:
                throw new IllegalStateException("Unexpected item type: " + itemType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row sits at items.size() and has nothing to bind.
        if (position >= items.size()) return;
        ChatItem item = items.get(position);
        // The casts hold because each holder was created for the view type that getItemViewType
        // reports for this row.
        switch (item.getItemType()) {
            case SentMessage:
            case ReceivedMessage:
                ((MessageViewHolder) holder).bind((MessageItem) item);
                break;
            case SystemMessage:
                ((SystemMessageViewHolder) holder).bind((SystemMessageItem) item);
                break;
            case DateSeparator:
                ((DateSeparatorViewHolder) holder).bind((DateSeparatorItem) item);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (loadingOlder ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the chat rows is the loading row; getItemCount only counts it
        // while loadingOlder is true.
        if (position == items.size()) return ItemType.LoadingMore.ordinal();
        return items.get(position).getItemType().ordinal();
    }

    /**
     * Compares two row snapshots for DiffUtil; neither list is changed here.
     */
    private static class ChatItemDiffCallback extends DiffUtil.Callback {

        private final List<ChatItem> oldList;
        private final List<ChatItem> newList;

        public ChatItemDiffCallback(List<ChatItem> oldList, List<ChatItem> newList) {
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
            ChatItem oldItem = oldList.get(oldItemPosition);
            ChatItem newItem = newList.get(newItemPosition);
            // Different types never match, so a message switching between sent and received, or a
            // separator replaced by a message, becomes a remove plus an insert.
            if (oldItem.getItemType() != newItem.getItemType()) return false;
            // SystemMessage falls through to false, so system rows are removed and inserted again
            // on every update rather than kept.
            switch (oldItem.getItemType()) {
                case SentMessage:
                case ReceivedMessage:
                    MessageItem oldMessageItem = (MessageItem) oldItem;
                    MessageItem newMessageItem = (MessageItem) newItem;
                    // Message rows are identified by uuid, so an edited copy of the same message
                    // keeps its identity.
                    return oldMessageItem.message.getUuid().equals(newMessageItem.message.getUuid());
                case DateSeparator:
                    DateSeparatorItem oldDateItem = (DateSeparatorItem) oldItem;
                    DateSeparatorItem newDateItem = (DateSeparatorItem) newItem;
                    // Separators are identified by their date instant alone.
                    return oldDateItem.date.equals(newDateItem.date);
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ChatItem oldItem = oldList.get(oldItemPosition);
            ChatItem newItem = newList.get(newItemPosition);
            if (oldItem.getItemType() != newItem.getItemType()) return false;
            switch (oldItem.getItemType()) {
                case SentMessage:
                case ReceivedMessage:
                    MessageItem oldMessageItem = (MessageItem) oldItem;
                    MessageItem newMessageItem = (MessageItem) newItem;
                    // A message row is redrawn only when its follow-up flag or its message's
                    // update time differs between the two snapshots.
                    return oldMessageItem.isFollowUp == newMessageItem.isFollowUp &&
                            oldMessageItem.message.getUpdateTime().equals(newMessageItem.message.getUpdateTime());
                case DateSeparator:
                    DateSeparatorItem oldDateItem = (DateSeparatorItem) oldItem;
                    DateSeparatorItem newDateItem = (DateSeparatorItem) newItem;
                    return oldDateItem.date.equals(newDateItem.date);
            }
            return false;
        }
    }

    /**
     * Declaration order fixes the view type integers through ordinal().
     */
    private enum ItemType {
        SentMessage,
        ReceivedMessage,
        SystemMessage,
        DateSeparator,
        LoadingMore,
    }

    /**
     * One row of the chat list; its type picks the layout and the view holder.
     */
    private interface ChatItem {
        ItemType getItemType();
    }

    /**
     * A user message row; sent chooses between the sent and received layouts, and isFollowUp hides
     * the sender header.
     */
    private static class MessageItem implements ChatItem {
        final ChatMessage message;
        final boolean isFollowUp;
        final boolean sent;

        public MessageItem(ChatMessage message, boolean isFollowUp, boolean sent) {
            this.message = message;
            this.isFollowUp = isFollowUp;
            this.sent = sent;
        }

        @Override
        public ItemType getItemType() {
            return sent ? ItemType.SentMessage : ItemType.ReceivedMessage;
        }
    }

    private static class SystemMessageItem implements ChatItem {
        final ChatMessage message;

        public SystemMessageItem(ChatMessage message) {
            this.message = message;
        }

        @Override
        public ItemType getItemType() {
            return ItemType.SystemMessage;
        }
    }

    /**
     * Date separator row; date is the create time of the newer message next to the day change.
     */
    private static class DateSeparatorItem implements ChatItem {
        final Instant date;

        public DateSeparatorItem(Instant date) {
            this.date = date;
        }

        @Override
        public ItemType getItemType() {
            return ItemType.DateSeparator;
        }
    }

    /**
     * Gathers the same-named views from the two generated bindings so MessageViewHolder can bind
     * either layout through one code path.
     */
    protected static class MessageViewHolderBinding {
        public final ViewGroup root;
        public final ViewGroup profileContainer;
        public final ImageView profileIcon;
        public final TextView profileInitials;
        public final TextView messageAuthor;
        public final ImageView messageMedia;
        public final TextView messageText;
        public final TextView messageStatus;
        public final ViewGroup chatBubbleContainer;
        public final ImageView chatBubbleTip;

        public MessageViewHolderBinding(ItemChatSentMessageBinding binding) {
            root = binding.getRoot();
            profileContainer = binding.profileContainer;
            profileIcon = binding.profileIcon;
            profileInitials = binding.profileInitials;
            messageAuthor = binding.messageAuthor;
            messageMedia = binding.messageMedia;
            messageText = binding.messageText;
            messageStatus = binding.messageStatus;
            chatBubbleContainer = binding.chatBubbleContainer;
            chatBubbleTip = binding.chatBubbleTip;
        }

        public MessageViewHolderBinding(ItemChatReceivedMessageBinding binding) {
            root = binding.getRoot();
            profileContainer = binding.profileContainer;
            profileIcon = binding.profileIcon;
            profileInitials = binding.profileInitials;
            messageAuthor = binding.messageAuthor;
            messageMedia = binding.messageMedia;
            messageText = binding.messageText;
            messageStatus = binding.messageStatus;
            chatBubbleContainer = binding.chatBubbleContainer;
            chatBubbleTip = binding.chatBubbleTip;
        }
    }

    protected static class MessageViewHolder extends RecyclerView.ViewHolder {
        private final MessageViewHolderBinding binding;

        /**
         * Marks the bubble tip drawable auto-mirrored so it flips when the layout direction is
         * right-to-left.
         */
        public MessageViewHolder(@NonNull MessageViewHolderBinding binding) {
            super(binding.root);
            this.binding = binding;

            // setup for mirrored layouts
            binding.chatBubbleTip.getDrawable().setAutoMirrored(true);
        }

        /**
         * Sets every view's visibility, text, image and colors on each call, since a recycled
         * holder still shows its previous message.
         */
        public void bind(MessageItem item) {
            ChatMessage message = item.message;
            boolean groupChatMessage = message instanceof GroupChatMessage;
            boolean moderatorMessage = groupChatMessage && ((GroupChatMessage)message).getFromModerator();
            Context context = itemView.getContext();
            // A follow-up drops the author name, avatar and bubble tip so it reads as part of the
            // same sender's group.
            binding.messageAuthor.setVisibility(item.isFollowUp ? View.GONE : View.VISIBLE);
            binding.profileContainer.setVisibility(item.isFollowUp ? View.GONE : View.VISIBLE);
            binding.chatBubbleTip.setVisibility(item.isFollowUp ? View.GONE : View.VISIBLE);
            if (item.message.getMediaType() != null) {
                // An unrecognized media type leaves mimeType null and falls back to the unknown
                // category's placeholder.
                MimeType mimeType = EnumUtils.fromRawValue(item.message.getMediaType(), MimeType.class);
                MediaCategory mediaCategory = MediaCategory.unknown;
                if (mimeType != null) {
                    mediaCategory = mimeType.getMediaCategory();
                }
                binding.messageMedia.setVisibility(View.VISIBLE);
                if (item.message.getMediaThumb() != null) {
                    ImageViewExtKt.loadRemoteImageFromPath(binding.messageMedia, item.message.getMediaThumb(),
                            true, mediaCategory.getPlaceholderImage(), mediaCategory.getPlaceholderImage(), null);
                } else {
                    // Cancels any load started for an earlier message on this recycled view before
                    // showing the placeholder, so a late result cannot replace it.
                    ImageViewExtKt.cancelRemoteImageLoading(binding.messageMedia);
                    binding.messageMedia.setImageResource(mediaCategory.getPlaceholderImage());
                }
            } else {
                ImageViewExtKt.cancelRemoteImageLoading(binding.messageMedia);
                binding.messageMedia.setVisibility(View.GONE);
            }
            binding.messageText.setText(message.getMessage());
            binding.messageText.setVisibility(StringUtils.isNotEmpty(message.getMessage()) ? View.VISIBLE : View.GONE);
            // Links are added after setText so they are detected on the new text.
            LinkifyCompat.addLinks(binding.messageText, Linkify.WEB_URLS);

            // setup author info
            final String author;
            // The moderator label wins over the sender's title, and a message with no user shows
            // the anonymous label.
            if (moderatorMessage) {
                author = context.getString(R.string.moderator);
            } else if (message.getUser() != null) {
                author = message.getUser().getTitle();
            } else {
                author = context.getString(R.string.anonymous_user);
            }
            binding.messageAuthor.setText(author);
            // Initials come from whichever author label was chosen, including the moderator or
            // anonymous text.
            binding.profileInitials.setText(StringUtils.getInitials(author, 3));
            // The initials view shows only when the message has no image URL.
            if (message.getImageUrl() != null) {
                ImageViewExtKt.loadRemoteImageFromUrl(binding.profileIcon, message.getImageUrl(), false, null, null, null);
                binding.profileIcon.setVisibility(View.VISIBLE);
                binding.profileInitials.setVisibility(View.GONE);
            } else {
                binding.profileIcon.setVisibility(View.GONE);
                binding.profileInitials.setVisibility(View.VISIBLE);
            }

            // set default colors
            int statusTextColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium);
            int textColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high);
            int backgroundTint;
            if (item.sent) {
                backgroundTint = ContextExtKt.resolveThemeAttribute(context, R.attr.colorChatBubbleSentBackground,
                        ContextCompat.getColor(context, R.color.chatBubbleSentBackground));
            } else {
                backgroundTint = ContextExtKt.resolveThemeAttribute(context, R.attr.colorChatBubbleReceivedBackground,
                        ContextCompat.getColor(context, R.color.chatBubbleReceivedBackground));
            }

            // setup approval messages
            String statusDescription = null;
            if (groupChatMessage) {
                // An unknown status value gives null and, like the default case, shows no status
                // line.
                GroupChatMessage.Status status = ((GroupChatMessage)message).getStatus().getKnownOrNull();
                if (status != null) {
                    switch (status) {
                        // Pending and rejected messages swap emphasis: the status text gets the
                        // high emphasis color and the message text the medium one.
                        case submitted:
                            statusDescription = context.getString(R.string.pending_moderator_approval);
                            statusTextColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high);
                            textColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium);
                            break;
                        // Rejected messages also switch the bubble to the rejected tint.
                        case rejected:
                            statusDescription = context.getString(R.string.rejected_by_moderator);
                            statusTextColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_high);
                            textColor = ContextCompat.getColor(context, R.color.color_on_surface_emphasis_medium);
                            backgroundTint = ContextExtKt.resolveThemeAttribute(context, R.attr.colorChatBubbleRejectedBackground,
                                    ContextCompat.getColor(context, R.color.chatBubbleRejectedBackground));
                            break;
                        default:
                            // no status message
                            break;
                    }
                }
            }

            binding.messageStatus.setText(statusDescription);
            binding.messageStatus.setTextColor(statusTextColor);
            // The status line is hidden whenever no status description was set above.
            binding.messageStatus.setVisibility(statusDescription != null ? View.VISIBLE : View.GONE);
            binding.messageText.setTextColor(textColor);
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same drawable resource.
            DrawableCompat.setTint(binding.chatBubbleContainer.getBackground().mutate(), backgroundTint);
            DrawableCompat.setTint(binding.chatBubbleTip.getDrawable().mutate(), backgroundTint);

            // update avatar backgrounds and colors
            int avatarColor;
            // Moderators get black, then a per-message color string is used, then the theme's
            // colorPrimary with the app primary color as fallback.
            if (moderatorMessage) {
                avatarColor = ContextCompat.getColor(context, android.R.color.black);
            } else if (message.getColor() != null) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                avatarColor = Color.parseColor(message.getColor());
            } else {
                avatarColor = ContextExtKt.resolveThemeAttribute(context, zendesk.commonui.R.attr.colorPrimary,
                        ContextCompat.getColor(context, R.color.primary));
            }
            ChatUtils.setAvatarColor(binding.profileContainer, avatarColor);

        }
    }

    /**
     * System messages show only their linkified text, with no author, media or moderation status.
     */
    protected static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private final ItemChatSystemMessageBinding binding;

        public SystemMessageViewHolder(@NonNull ItemChatSystemMessageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(SystemMessageItem item) {
            binding.messageText.setText(item.message.getMessage());
            LinkifyCompat.addLinks(binding.messageText, Linkify.WEB_URLS);
        }
    }

    protected static class DateSeparatorViewHolder extends RecyclerView.ViewHolder {
        private final ItemChatDateSeparatorBinding binding;

        public DateSeparatorViewHolder(@NonNull ItemChatDateSeparatorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(DateSeparatorItem item) {
            // The separator text is formatted by DateUtils.relativeDateUpToOneDay in full date
            // style.
            binding.separatorDate.setText(DateUtils.relativeDateUpToOneDay(item.date, DateUtils.RelativeStyle.DateFull));
        }
    }

    /**
     * Holds the inflated loading row, which onBindViewHolder never binds.
     */
    protected static class LoadingMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadingMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

}
