/*
 * Fills a single-column data card with the value, its detail and an optional image, then passes
 * the timestamp and banner to the containing card. Each text view is hidden when its resolved text
 * is blank, and the image is hidden when the model has none. Visibility is set both ways on every
 * bind, so a recycled view never keeps the previous card's state.
 */
package com.dranelio.pattern.adapter.history.item

import androidx.core.view.isVisible
import com.dranelio.pattern.databinding.ViewHistoryCardSingleColumnContentBinding
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.history.item.card.SingleColumnDataCardContentViewModel

class SingleColumnDataCardContentViewHolder(
    private val binding: ViewHistoryCardSingleColumnContentBinding
) : HistoryCardContentViewHolder {

    override fun bind(anyViewModel: Any, container: HistoryCardViewHolder) {
        // A view model of any other type throws IllegalStateException.
        val viewModel = anyViewModel as? SingleColumnDataCardContentViewModel
            ?: throw IllegalStateException("Attempted to configure view with wrong view model")

        val context = binding.root.context

        binding.currentData.text = viewModel.data.data.resolve(context)
        // Checks the resolved text, so both empty and whitespace-only values hide the view.
        binding.currentData.isVisible = !binding.currentData.text.isBlank()

        binding.currentDataDetail.text = viewModel.data.detail.resolve(context)
        binding.currentDataDetail.isVisible = !binding.currentDataDetail.text.isBlank()

        binding.dataImage.setImageDrawable(viewModel.image?.resolve(context))
        binding.dataImage.isVisible = viewModel.image != null

        // The timestamp is passed through unresolved; the container decides how to show it.
        container.configureTimestamp(viewModel.timestamp)
        container.configureBanner(viewModel.banner)
    }
}
