/*
 * Single-section list adapter whose rows show an optional image, a title, an optional subtitle, an
 * optional accessory icon and an optional checkbox, under the text header and footer from
 * SimpleSectionedAdapter. Callers set items, sectionTitle and sectionFooter; each setter stores
 * the value and calls notifyDataSetChanged, so the whole list rebinds. All item rows use view type
 * 0 and one ViewHolder, whose bind shows or hides each view depending on whether the matching Item
 * field is set.
 */
package com.dranelio.pattern.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.dranelio.pattern.databinding.ItemGenericRowBinding
import com.dranelio.pattern.extension.cancelRemoteImageLoading
import com.dranelio.pattern.extension.loadRemoteImageFromUrl

open class SimpleListAdapter : SimpleSectionedAdapter<SimpleListAdapter.ViewHolder>() {

    /**
     * A null checked hides the checkbox, and true or false shows it in that state; tag is carried
     * for callers and is not read by this adapter.
     */
    class Item(
            val image: Image?,
            val title: CharSequence,
            val subtitle: CharSequence?,
            val checked: Boolean? = null,
            val accessoryIcon: Drawable? = null,
            val tag: Any? = null
    ) {
        sealed interface Image {
            data class Resource(@param:DrawableRes @field:DrawableRes val id: Int) : Image
            data class Drawable(val drawable: android.graphics.drawable.Drawable) : Image
            /**
             * The url, authenticated flag and requestOptions are passed unchanged to
             * loadRemoteImageFromUrl during bind.
             */
            data class Remote(val url: String, val authenticated: Boolean, val requestOptions: RequestOptions) : Image
        }

        /**
         * Wraps a drawable resource id in Image.Resource so callers can pass a plain id.
         */
        constructor(
                @DrawableRes imageId: Int,
                title: CharSequence,
                subtitle: CharSequence?,
                checked: Boolean? = null,
                accessoryIcon: Drawable? = null,
                tag: Any? = null
        ) : this(Image.Resource(imageId), title, subtitle, checked, accessoryIcon, tag)
    }

    open class ViewHolder(private val binding: ItemGenericRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Item) {
            // This runs on every bind, whatever kind of image the new item has, before the new
            // image source is applied.
            binding.imageView.cancelRemoteImageLoading()

            when (val image = item.image) {
                is Item.Image.Resource -> binding.imageView.setImageResource(image.id)
                is Item.Image.Drawable -> binding.imageView.setImageDrawable(image.drawable)
                is Item.Image.Remote -> binding.imageView.loadRemoteImageFromUrl(image.url, image.authenticated, image.requestOptions, null)
                // A null image leaves the current drawable in place; the view is hidden just below
                // instead.
                null -> Unit
            }
            binding.imageView.visibility = if (item.image == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.textView.text = item.title

            binding.subtitleTextView.text = item.subtitle
            // Blank subtitles are hidden as well as null ones, although the text is still
            // assigned.
            binding.subtitleTextView.visibility = if (item.subtitle.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            binding.accessoryIcon.setImageDrawable(item.accessoryIcon)
            binding.accessoryIcon.visibility = if (item.accessoryIcon == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

            // A null checked reads as unchecked here, and the box is hidden just below.
            binding.checkBox.isChecked = item.checked == true
            binding.checkBox.visibility = if (item.checked == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    var items: List<Item> = emptyList()
        set(value) {
            // toList stores a separate list, so later changes to a mutable list the caller passed
            // in do not alter rows without a notify.
            field = value.toList()
            notifyDataSetChanged()
        }

    var sectionTitle: CharSequence? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var sectionFooter: CharSequence? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getSectionTitle(context: Context, section: Int): CharSequence? = sectionTitle

    override fun getSectionFooterTitle(context: Context, section: Int): CharSequence? = sectionFooter

    /**
     * There is always exactly one section, so the section arguments below are ignored.
     */
    override fun getSectionCount(): Int = 1

    override fun getItemCount(section: Int): Int = items.size

    override fun getItemViewType(section: Int, position: Int): Int = 0

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemGenericRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindItemViewHolder(holder: ViewHolder, section: Int, position: Int) {
        // position is already the item index, because SectionedAdapter has removed the header
        // offset.
        val item = items[position]
        holder.bind(item)
    }
}
