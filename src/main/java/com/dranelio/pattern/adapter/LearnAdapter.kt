/*
 * Shows user content items as cards. The view type for each row is the ordinal of its
 * Content.Type, so each LearnViewHolder is built with a type-specific inner view. Assigning the
 * list copies it and rebinds every row.
 */
package com.dranelio.pattern.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.databinding.ItemContentCardBinding
import com.dranelio.pattern.model.content.Content
import com.dranelio.pattern.model.content.UserContentItem

import health.pattern.mobile.core.model.ServerEnum

class LearnAdapter : RecyclerView.Adapter<LearnViewHolder>() {

    var userContentItems: List<UserContentItem> = emptyList()
        set(value) {
            field = value.toList()
            notifyDataSetChanged()
        }

    override fun getItemCount() = userContentItems.size

    override fun getItemViewType(position: Int): Int {
        val userContentItem = userContentItems[position]
        // An item whose content has an image MIME type gets the image view type, even if its own
        // type is, for example, media.
        val userContentType = userContentItem.content?.let { content ->
            val mimeType = content.mimeType
            if (mimeType != null && mimeType.isImage) {
                ServerEnum.wrap(Content.Type.image) // To ensure we see view corresponding to this as opposed to generic media type (video, file)
            } else {
                userContentItem.type
            }
        } ?: userContentItem.type

        // Unknown server values become -1. onCreateViewHolder maps -1 to a null type, which gives
        // a card with no inner content view.
        return userContentType.knownOrNull?.ordinal ?: -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnViewHolder {
        // Indexing entries by viewType reverses the ordinal taken in getItemViewType.
        val type = if (viewType >= 0) Content.Type.entries[viewType] else null
        return ItemContentCardBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .let { LearnViewHolder(it, type) }
    }

    override fun onBindViewHolder(holder: LearnViewHolder, position: Int) {
        holder.bind(userContentItems[position])
    }
}
