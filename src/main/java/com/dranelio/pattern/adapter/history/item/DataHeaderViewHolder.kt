/*
 * Binds a details header. It resolves the view model's title and detail against the item view's
 * context and writes them into the two text views, hiding or toggling nothing.
 */
package com.dranelio.pattern.adapter.history.item

import com.dranelio.pattern.databinding.ItemHistoryDetailsHeaderBinding
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.history.item.data.HistoryGenericDataHeaderViewModel

internal class DataHeaderViewHolder(
    private val binding: ItemHistoryDetailsHeaderBinding,
): HistoryItemViewHolder(binding.root) {
    fun bind(viewModel: HistoryGenericDataHeaderViewModel) {
        binding.title.text = viewModel.title.resolve(binding.root.context)
        binding.detail.text = viewModel.detail.resolve(binding.root.context)
    }
}
