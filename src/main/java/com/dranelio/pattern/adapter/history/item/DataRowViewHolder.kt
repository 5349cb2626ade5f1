/*
 * Binds a generic data row: the base fields through bindBase, then an optional notes line.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.View
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowBaseBinding
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowGenericBinding
import health.pattern.mobile.core.history.item.data.HistoryGenericDataRowViewModel

internal class DataRowViewHolder(
    private val binding: ItemHistoryDetailsRowGenericBinding,
): DataBaseRowViewHolder(ItemHistoryDetailsRowBaseBinding.bind(binding.root)) {
    fun bind(viewModel: HistoryGenericDataRowViewModel) {
        bindBase(viewModel)
        // Null notes hide the view and clear its text; otherwise the resolved text is shown.
        binding.notes.visibility = if (viewModel.notes == null) View.GONE else View.VISIBLE
        binding.notes.text = viewModel.notes?.resolve(binding.root.context)
    }
}
