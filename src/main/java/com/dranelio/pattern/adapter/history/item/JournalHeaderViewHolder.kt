/*
 * Shows a journal day header by resolving the view model's day, day of week and year against the
 * item view's context into three text views.
 */
package com.dranelio.pattern.adapter.history.item

import com.dranelio.pattern.databinding.ItemHistoryDetailsHeaderJournalBinding
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.history.item.data.HistoryJournalDataHeaderViewModel

class JournalHeaderViewHolder(
    private val binding: ItemHistoryDetailsHeaderJournalBinding
) : HistoryItemViewHolder(binding.root) {

    fun bind(viewModel: HistoryJournalDataHeaderViewModel) {
        binding.dayText.text = viewModel.day.resolve(binding.root.context)
        binding.dayOfWeekText.text = viewModel.dayOfWeek.resolve(binding.root.context)
        binding.yearText.text = viewModel.year.resolve(binding.root.context)
    }
}
