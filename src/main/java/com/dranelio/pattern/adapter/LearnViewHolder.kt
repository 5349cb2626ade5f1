/*
 * Wraps one content card. The type-specific inner view is inflated once, when the holder is
 * constructed, and added as the first child of the container. bind fills in the title, the icon
 * and the category arrow, and passes the item to that inner view. onAppear and onDisappear forward
 * visibility events to the same child when it is a CardContentView.
 */
package com.dranelio.pattern.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemContentCardBinding
import com.dranelio.pattern.extension.cardIconResource
import com.dranelio.pattern.media.MimeType
import com.dranelio.pattern.model.content.Content.Type
import com.dranelio.pattern.model.content.UserContentItem
import com.dranelio.pattern.view.card.CardContentView
import com.dranelio.pattern.view.card.LibraryCardContentView

class LearnViewHolder(
    private val binding: ItemContentCardBinding,
    contentType: Type?
) : RecyclerView.ViewHolder(binding.root) {

    init {
        val context = itemView.context
        val contentView = createView(context, binding.contentCardContainer, contentType)
        if (contentView != null) {
            binding.contentCardContainer.addView(contentView)
        }
    }

    fun onAppear() {
        (binding.contentCardContainer.getChildAt(0) as? CardContentView)?.onAppear()
    }

    fun onDisappear() {
        (binding.contentCardContainer.getChildAt(0) as? CardContentView)?.onDisappear()
    }

    fun bind(userContentItem: UserContentItem) {
        // The title comes from the content first and falls back to the survey's title.
        val title = userContentItem.content?.title ?: userContentItem.survey?.title
        binding.contentCardTitle.text = title

        // The icon follows the item's own type rather than the view type. For example, a media
        // item with an image MIME type goes through the media branch and gets the image icon.
        val cardIconImage = when (userContentItem.type.knownOrNull) {
            Type.plainText -> R.drawable.tracker_text_tip
            Type.image -> R.drawable.tracker_image
            Type.webLink -> R.drawable.tracker_link
            Type.youTube -> R.drawable.tracker_youtube
            // For surveys and exercises, a generic tracker icon is used when no specific resource
            // is found.
            Type.survey -> userContentItem.survey?.cardIconResource ?: R.drawable.tracker_surveys
            Type.exercise -> userContentItem.content?.exercise?.type?.knownOrNull?.cardIconResource ?: R.drawable.tracker_exercise
            Type.media -> {
                val mimeType = userContentItem.content?.mimeType
                when {
                    mimeType?.isImage == true -> R.drawable.tracker_image
                    mimeType == MimeType.Pdf -> R.drawable.tracker_pdf
                    else -> null
                }
            }
            else -> null
        }
        if (cardIconImage != null) {
            binding.contentCardIcon.setImageResource(cardIconImage)
        }
        // Visibility is set on every bind because holders are reused, so a row without an icon
        // must hide one left over from an earlier row.
        binding.contentCardIcon.visibility = if (cardIconImage != null) View.VISIBLE else View.GONE

        val isCategory = userContentItem.type.matches(Type.category)
        // A category row shows only the arrow and hides the content container.
        if (isCategory) {
            binding.contentCardArrowIcon.setImageResource(R.drawable.card_accessory_arrow)
            binding.contentCardArrowIcon.visibility = View.VISIBLE
            binding.contentCardContainer.visibility = View.GONE
        } else {
            // The arrow is cleared explicitly so that a recycled category holder does not keep it.
            binding.contentCardArrowIcon.setImageDrawable(null)
            binding.contentCardArrowIcon.visibility = View.GONE
            binding.contentCardContainer.visibility = View.VISIBLE

            // Only the first child is configured, and only when it is a LibraryCardContentView.
            val contentView = binding.contentCardContainer.getChildAt(0)
            (contentView as? LibraryCardContentView)?.configureWithContentItem(userContentItem)
        }
    }

    private fun createView(context: Context, parent: ViewGroup, contentType: Type?): View? {
        // A null type, which comes from an unknown view type, yields no inner view.
        contentType ?: return null

        val inflater = LayoutInflater.from(context)
        return when (contentType) {
            // Plain text and survey items share the single-label layout.
            Type.plainText,
            Type.survey -> inflater.inflate(R.layout.view_card_single_label, parent, false)
            Type.image -> inflater.inflate(R.layout.view_card_image, parent, false)
            Type.webLink -> inflater.inflate(R.layout.view_card_link, parent, false)
            Type.youTube -> inflater.inflate(R.layout.view_card_youtube_video, parent, false)
            else -> null
        }
    }
}
