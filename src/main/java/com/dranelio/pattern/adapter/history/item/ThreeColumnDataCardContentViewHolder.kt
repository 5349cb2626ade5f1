/*
 * Fills a three-column data card with a value and detail text for each column and an optional
 * image. The timestamp is resolved to text here before it goes to the containing card, along with
 * the banner. No visibility changes are made, so every column stays shown even when its text is
 * empty.
 */
package com.dranelio.pattern.adapter.history.item

import com.dranelio.pattern.databinding.ViewHistoryCardThreeColumnContentBinding
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.history.item.card.ThreeColumnDataCardContentViewModel

class ThreeColumnDataCardContentViewHolder(
    private val binding: ViewHistoryCardThreeColumnContentBinding
) : HistoryCardContentViewHolder {

    override fun bind(anyViewModel: Any, container: HistoryCardViewHolder) {
        // Any other view model type fails with IllegalStateException rather than showing a card
        // that is only partly bound.
        val viewModel = anyViewModel as? ThreeColumnDataCardContentViewModel
            ?: throw IllegalStateException("Attempted to configure view with wrong view model")

        val context = binding.root.context

        binding.firstData.text = viewModel.first.data.resolve(context)
        binding.firstDataDetail.text = viewModel.first.detail.resolve(context)

        binding.secondData.text = viewModel.second.data.resolve(context)
        binding.secondDataDetail.text = viewModel.second.detail.resolve(context)

        binding.thirdData.text = viewModel.third.data.resolve(context)
        binding.thirdDataDetail.text = viewModel.third.detail.resolve(context)

        // A null image sets a null drawable, which clears any image left from the view's previous
        // binding.
        binding.dataImage.setImageDrawable(viewModel.image?.resolve(context))

        // A missing timestamp reaches the container as null; otherwise it is resolved with the
        // root view's context.
        container.configureTimestamp(viewModel.timestamp?.resolve(binding.root.context))
        container.configureBanner(viewModel.banner)
    }
}
