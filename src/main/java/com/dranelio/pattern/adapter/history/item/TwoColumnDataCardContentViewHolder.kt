/*
 * Fills a two-column history card row from a TwoColumnDataCardContentViewModel: an optional tinted
 * status icon, the current data and its detail, an optional previous data pair, and an optional
 * image. It then passes the timestamp and banner to the enclosing HistoryCardViewHolder, so the
 * container has to exist before bind is called.
 */
package com.dranelio.pattern.adapter.history.item

import android.content.res.ColorStateList
import android.view.View
import androidx.core.widget.ImageViewCompat
import com.dranelio.pattern.databinding.ViewHistoryCardTwoColumnContentBinding
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.history.item.card.TwoColumnDataCardContentViewModel

class TwoColumnDataCardContentViewHolder(
    private val binding: ViewHistoryCardTwoColumnContentBinding
) : HistoryCardContentViewHolder {
    override fun bind(anyViewModel: Any, container: HistoryCardViewHolder) {
        // Any other model type throws IllegalStateException through error(), so the adapter has to
        // pair this holder only with TwoColumnDataCardContentViewModel.
        val viewModel = anyViewModel as? TwoColumnDataCardContentViewModel ?: error("Attempted to configure view with wrong view model")
        val ctx = binding.root.context
        val status = viewModel.status
        // With no status the drawable is cleared, so a recycled view does not keep the previous
        // row's icon.
        if (status != null) {
            binding.statusImage.setImageDrawable(status.image.resolve(ctx))
            val color = status.color.resolve(ctx).toInt()
            ImageViewCompat.setImageTintList(binding.statusImage, ColorStateList.valueOf(color))
        } else {
            binding.statusImage.setImageDrawable(null)
        }

        binding.currentData.text = viewModel.first.data.resolve(ctx)
        binding.currentDataDetail.text = viewModel.first.detail.resolve(ctx)

        // Visibility is set on both branches because holders are reused: a row without a second
        // value must hide fields that an earlier row made visible.
        viewModel.second?.let {
            binding.previousData.text = it.data.resolve(ctx)
            binding.previousData.visibility = View.VISIBLE

            binding.previousDataDetail.text = it.detail.resolve(ctx)
            binding.previousDataDetail.visibility = View.VISIBLE
        } ?: run {
            binding.previousData.visibility = View.GONE
            binding.previousDataDetail.visibility = View.GONE
        }

        binding.dataImage.setImageDrawable(viewModel.image?.resolve(ctx))
        // A null timestamp is passed through as null and left to the container to handle.
        container.configureTimestamp(viewModel.timestamp?.resolve(binding.root.context))
        container.configureBanner(viewModel.banner)
    }
}
