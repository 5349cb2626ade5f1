/*
 * Shows one info line by resolving a StringResource against the item view's context.
 */
package com.dranelio.pattern.adapter.history.item

import com.dranelio.pattern.databinding.ItemHistoryDetailsInfoTextBinding
import health.pattern.mobile.core.resource.StringResource

class InfoTextViewHolder(
    private val binding: ItemHistoryDetailsInfoTextBinding
) : HistoryItemViewHolder(binding.root) {

    fun bind(text: StringResource) {
        binding.infoText.text = text.resolve(binding.root.context)
    }
}
