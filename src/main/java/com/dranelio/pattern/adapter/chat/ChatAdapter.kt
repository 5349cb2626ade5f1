/*
 * Merges group chat messages into one list sorted newest first, with no duplicates, and shows them
 * in a RecyclerView as date separators, system messages, and sent or received messages.
 * appendMessages replaces an existing message by uuid only when the incoming copy has a later
 * updateTime, then re-sorts and rebuilds the display items. It dispatches a DiffUtil result
 * computed against the old items before swapping them in. View types are indices into a bimap of
 * the sealed item classes. A LoadingMore row that is not stored in items sits at position
 * items.size whenever loadingOlder is true.
 */
package com.dranelio.pattern.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.ImmutableBiMap
import com.dranelio.pattern.databinding.ItemChatDateSeparatorBinding
import com.dranelio.pattern.databinding.ItemChatReceivedMessageBinding
import com.dranelio.pattern.databinding.ItemChatSentMessageBinding
import com.dranelio.pattern.databinding.ItemChatSystemMessageBinding
import com.dranelio.pattern.databinding.ItemLoadingBinding
import com.dranelio.pattern.model.chat.GroupChatMessage
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DateUtils
import org.threeten.bp.temporal.ChronoUnit
import kotlin.reflect.KClass

class ChatAdapter(
  private val groupMemberSync: GroupMemberSync,
  private val userSync: UserSync
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Source of truth for merged messages; items is rebuilt from it on every append and is what
   * positions refer to.
   */
  private val messages = mutableListOf<GroupChatMessage>()
  private var items = emptyList<ChatItem>()

  // View types are the indices of the concrete item classes
  private val itemTypeMapping: ImmutableBiMap<Int, KClass<out ChatItem>> = ImmutableBiMap.copyOf(
    (ChatItem::class.sealedSubclasses + ChatItem.UserMessage::class.sealedSubclasses)
      .withIndex().associate { it.index to it.value }
  )

  /**
   * Only a real change notifies, and the field is set first so getItemCount already includes or
   * excludes the trailing loading row at index items.size.
   */
  var loadingOlder: Boolean = false
    set(value) {
      if (value != field) {
        field = value
        if (value) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
      }
    }

  /**
   * Picks by updateTime, not the createTime used for sorting, and gives null when no messages are
   * held.
   */
  val newestMessage get() = messages.maxByOrNull { it.updateTime }
  val oldestMessage get() = messages.minByOrNull { it.updateTime }

  val isEmpty get() = items.isEmpty()

  fun appendMessages(newMessages: List<GroupChatMessage>?) {
    if (newMessages == null) return

    // Add new messages, avoiding duplicates and updating based on updateTime
    newMessages.forEach { newMessage ->
      val existingIndex = messages.indexOfFirst { it.uuid == newMessage.uuid }
      // Example: held uuid A updated at 10:00 and incoming A at 10:05 is replaced, while incoming
      // A at 09:55 or 10:00 is ignored.
      if (existingIndex != -1) {
        val existingMessage = messages[existingIndex]
        if (existingMessage.updateTime.isBefore(newMessage.updateTime)) {
          messages[existingIndex] = newMessage // Update with newer version
        }
      } else {
        messages.add(newMessage) // Add new message
      }
    }

    // Sort messages from newest to oldest based on createTime
    messages.sortWith { o1, o2 -> o2.createTime.compareTo(o1.createTime) }

    // The diff compares the current items field against the rebuilt list, so items must be
    // reassigned only after dispatch; the loading row is outside both lists.
    val newItems = convertMessagesToItems()
    DiffUtil.calculateDiff(ChatItemDiffCallback(items, newItems)).dispatchUpdatesTo(this)
    items = newItems
  }

  /**
   * Gives null for date separators and for any position past items, such as the loading row.
   */
  fun getMessageAtPosition(position: Int): GroupChatMessage? {
    return items.getOrNull(position)?.let {
      when (it) {
        is ChatItem.UserMessage -> it.message
        is ChatItem.SystemMessage -> it.message
        else -> null
      }
    }
  }

  /**
   * Messages run newest first, so messages[i - 1] is the newer neighbour and messages[i + 1] the
   * older one. Hidden messages add no items, but they still act as neighbours for the separator
   * and follow-up checks, because those index the full list.
   */
  private fun convertMessagesToItems(): List<ChatItem> {
    val currentUser = userSync.blockingLatest()
    val currentUserHref = currentUser?.href
    val activeGroupMemberHref = groupMemberSync.activeGroupMemberHref
    return buildList {
      for (i in 0 until messages.size) {
        val message = messages[i]
        if (!message.isVisible) continue

        if (i - 1 >= 0) {
          val previousMessage = messages[i - 1]
          // When message i falls on a different day from the newer message before it, a separator
          // carrying the newer message's date goes between them. Example: today then yesterday
          // yields today's message, a separator dated today, then yesterday's message.
          if (!DateUtils.sameDay(message.createTime, previousMessage.createTime)) {
            add(ChatItem.DateSeparator(previousMessage.createTime))
          }
        }

        if (message.fromSystem) {
          add(ChatItem.SystemMessage(message))
        } else {
          val isFollowUp =
            if (i + 1 < messages.size) isMessageFollowUp(message, messages[i + 1]) else false
          // The sender is groupMember, else groupAdmin, else user. A message counts as sent when
          // that href equals the active group member href or the current user's href, and a null
          // sender href also matches when either of those is null.
          val messageUser = message.groupMember ?: message.groupAdmin ?: message.user
          val isSent = messageUser?.href == activeGroupMemberHref.value ||
              messageUser?.href == currentUserHref
          if (!isSent) {
            add(ChatItem.UserMessage.Received(message, isFollowUp))
          } else {
            add(ChatItem.UserMessage.Sent(message, isFollowUp))
          }
        }
      }
    }
  }

  /**
   * Called with the older message as previousMessage, so the gap is normally non-negative.
   * Example: 12:00:00 then 12:00:59 gives 59 seconds, a follow-up, while 12:01:00 gives 60, which
   * is not.
   */
  private fun isMessageFollowUp(
    message: GroupChatMessage,
    previousMessage: GroupChatMessage
  ): Boolean {
    val previousUser =
      previousMessage.groupMember ?: previousMessage.groupAdmin ?: previousMessage.user
    val messageUser = message.groupMember ?: message.groupAdmin ?: message.user
    return messageUser?.href == previousUser?.href &&
        message.fromSystem == previousMessage.fromSystem &&
        message.fromModerator == previousMessage.fromModerator &&
        message.fromAdmin == previousMessage.fromAdmin &&
        ChronoUnit.SECONDS.between(previousMessage.createTime, message.createTime) < 60
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Sent and Received share MessageViewHolder but inflate different layouts, and LoadingMore
    // gets a holder with nothing to bind.
    return when (val itemClass = itemTypeMapping[viewType] ?: error("Unknown view type")) {
      ChatItem.UserMessage.Sent::class -> {
        val binding = ItemChatSentMessageBinding.inflate(inflater, parent, false)
        MessageViewHolder(MessageViewHolderBinding(binding))
      }
      ChatItem.UserMessage.Received::class -> {
        val binding = ItemChatReceivedMessageBinding.inflate(inflater, parent, false)
        MessageViewHolder(MessageViewHolderBinding(binding))
      }
      ChatItem.SystemMessage::class -> {
        val binding = ItemChatSystemMessageBinding.inflate(inflater, parent, false)
        SystemMessageViewHolder(binding)
      }
      ChatItem.DateSeparator::class -> {
        val binding = ItemChatDateSeparatorBinding.inflate(inflater, parent, false)
        DateSeparatorViewHolder(binding)
      }
      ChatItem.LoadingMore::class -> {
        val binding = ItemLoadingBinding.inflate(inflater, parent, false)
        LoadingMoreViewHolder(binding.root)
      }
      else -> error("Unknown item class: $itemClass")
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // Positions at or past items.size belong to the loading row, which holds no data.
    if (position >= items.size) return
    when (val item = items[position]) {
      is ChatItem.UserMessage -> {
        if (holder is MessageViewHolder) {
          holder.bind(item)
        }
      }
      is ChatItem.SystemMessage -> {
        if (holder is SystemMessageViewHolder) {
          holder.bind(item)
        }
      }
      is ChatItem.DateSeparator -> {
        if (holder is DateSeparatorViewHolder) {
          holder.bind(item)
        }
      }
      is ChatItem.LoadingMore ->{
        // no bindings
      }
    }
  }
  override fun getItemCount() = items.size + if (loadingOlder) 1 else 0

  /**
   * The position equal to items.size is the loading row. Every other position maps its item's
   * class back through the inverted bimap.
   */
  override fun getItemViewType(position: Int): Int {
    val itemClass = when {
      position == items.size -> ChatItem.LoadingMore::class
      else -> items[position]::class
    }
    return itemTypeMapping.inverse()[itemClass] ?: error("Unknown item type")
  }

  /**
   * Identity is the message uuid or the separator date, and contents compare the follow-up flag
   * and updateTime. The class check comes first, so each cast only sees a matching class. A
   * message moving between Sent and Received therefore diffs as a removal plus an insertion.
   */
  private class ChatItemDiffCallback(
    private val oldList: List<ChatItem>,
    private val newList: List<ChatItem>
  ) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(
      oldItemPosition: Int,
      newItemPosition: Int
    ): Boolean {
      val oldItem = oldList[oldItemPosition]
      val newItem = newList[newItemPosition]

      if (oldItem::class != newItem::class) return false

      return when (oldItem) {
        is ChatItem.UserMessage -> oldItem.message.uuid == (newItem as ChatItem.UserMessage).message.uuid
        is ChatItem.SystemMessage -> oldItem.message.uuid == (newItem as ChatItem.SystemMessage).message.uuid
        is ChatItem.DateSeparator -> oldItem.date == (newItem as ChatItem.DateSeparator).date
        is ChatItem.LoadingMore -> {
          true
        }
      }
    }

    override fun areContentsTheSame(
      oldItemPosition: Int,
      newItemPosition: Int
    ): Boolean {
      val oldItem = oldList[oldItemPosition]
      val newItem = newList[newItemPosition]

      if (oldItem::class != newItem::class) return false

      return when (oldItem) {
        is ChatItem.UserMessage ->
          oldItem.isFollowUp == (newItem as ChatItem.UserMessage).isFollowUp &&
              oldItem.message.updateTime == newItem.message.updateTime
        is ChatItem.SystemMessage ->
          oldItem.message.updateTime == (newItem as ChatItem.SystemMessage).message.updateTime
        is ChatItem.DateSeparator -> oldItem.date == (newItem as ChatItem.DateSeparator).date
        is ChatItem.LoadingMore -> {
          true
        }
      }
    }
  }
}
