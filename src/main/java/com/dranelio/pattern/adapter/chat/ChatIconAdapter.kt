/*
 * Shows a list of chat profile icons, each loading the profile's image URL and tinted with one
 * background colour shared by all rows. Assigning profiles stores a copy and redraws everything.
 * Assigning backgroundColor rebinds every current row so each holder picks up the new colour.
 */
package com.dranelio.pattern.adapter.chat

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.databinding.ItemChatIconBinding
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromUrl
import com.dranelio.pattern.model.chat.ChatProfile
import com.dranelio.pattern.util.ChatUtils

class ChatIconAdapter : RecyclerView.Adapter<ChatIconAdapter.ViewHolder>() {

  var profiles: List<ChatProfile> = emptyList()
    set(value) {
      // Copied with toList so later changes to the caller's list don't alter what the adapter
      // counts and binds.
      field = value.toList()
      notifyDataSetChanged()
    }

  var backgroundColor: Int = Color.TRANSPARENT
    set(value) {
      field = value
      notifyItemRangeChanged(0, itemCount)
    }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    val binding = ItemChatIconBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )

    return ViewHolder(binding)
  }

  override fun onBindViewHolder(
    holder: ViewHolder,
    position: Int
  ) {
    holder.bind(profiles[position], backgroundColor)
  }

  override fun getItemCount() = profiles.count()

  class ViewHolder(
    private val binding: ItemChatIconBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
      profile: ChatProfile,
      backgroundColor: Int
    ) {
      // A recycled holder may last have shown a profile with an image, so the no-image branch
      // still calls cancelRemoteImageLoading on the shared view.
      if (profile.imageUrl != null) {
        binding.chatIcon.loadRemoteImageFromUrl(profile.imageUrl, false, null, null, null)
      } else {
        binding.chatIcon.cancelRemoteImageLoading()
      }
      ChatUtils.setAvatarColor(itemView, backgroundColor)
    }
  }
}
