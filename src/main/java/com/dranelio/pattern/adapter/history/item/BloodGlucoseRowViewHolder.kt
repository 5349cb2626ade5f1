/*
 * Binds a blood glucose history row. It fills the shared base row fields first, then adds a strip
 * of tinted tag icons and an optional notes line. One root view backs both this binding and the
 * base binding passed to the superclass.
 */
package com.dranelio.pattern.adapter.history.item

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.ImageViewCompat
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowBaseBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowBloodGlucoseBinding
import health.pattern.mobile.core.history.item.data.HistoryBloodGlucoseDataRowViewModel

internal class BloodGlucoseRowViewHolder(
    private val binding: ItemHistoryDetailsRowBloodGlucoseBinding,
): DataBaseRowViewHolder(ItemHistoryDetailsRowBaseBinding.bind(binding.root)) {
    fun bind(viewModel: HistoryBloodGlucoseDataRowViewModel) {
        bindBase(viewModel)
        val ctx = itemView.context
        val tagSize = ctx.resources.getDimensionPixelSize(R.dimen.history_details_blood_glucose_tag_size)
        val margin = ctx.resources.getDimensionPixelSize(R.dimen.history_details_blood_glucose_tag_margin)
        // Holders are reused, so the old tag views must be removed first, or icons from earlier
        // rows would pile up.
        binding.tagsContainer.removeAllViews()
        for (tagImg in viewModel.tagImages) {
            // Each tag is a tagSize square with a margin after it, so three tag images give three
            // icons laid out in order.
            val params = LinearLayout.LayoutParams(tagSize, tagSize)
            params.marginEnd = margin
            val imageView = ImageView(ctx)
            imageView.setImageDrawable(tagImg.resolve(ctx))
            // Tints each icon with the title's current text color so the tags match the title.
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(baseBinding.title.currentTextColor))
            binding.tagsContainer.addView(imageView, params)
        }
        // With no tag images, the empty container is hidden rather than left taking space.
        binding.tagsContainer.visibility = if (viewModel.tagImages.isNotEmpty()) View.VISIBLE else View.GONE
        binding.notes.visibility = if (viewModel.notes == null) View.GONE else View.VISIBLE
        binding.notes.text = viewModel.notes?.resolve(ctx)
    }
}
