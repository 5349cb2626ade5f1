/*
 * Binds a drop-down selector whose options come from the view model as pairs of label and value.
 * Each bind clears and refills the one adapter created with the holder and restores the selection.
 * It then sets a listener that reports the chosen value through onAction as a
 * SetContextCustomValue keyed by the view model's contextKey.
 */
package com.dranelio.pattern.adapter.history.item

import com.dranelio.pattern.adapter.ObjectListSpinnerAdapter
import com.dranelio.pattern.databinding.ItemHistoryDetailsDropDownSelectorBinding
import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.item.selector.HistoryDropDownSelectorViewModel
import java.lang.ref.WeakReference

internal class DropDownSelectorViewHolder(
    private val binding: ItemHistoryDetailsDropDownSelectorBinding,
): HistoryItemViewHolder(binding.root) {
    private val selectorSpinnerAdapter =
        ObjectListSpinnerAdapter<Any>(itemView.context, ArrayList())

    init {
        binding.selectorSpinner.adapter = selectorSpinnerAdapter
    }

    fun bind(
        viewModel: HistoryDropDownSelectorViewModel
    ) {
        // The adapter lives as long as the holder, so clearing it keeps options from earlier rows
        // from piling up.
        selectorSpinnerAdapter.clear()

        // Map to spinner view models
        val ctx = itemView.context
        val values = viewModel.options.map { option ->
            ObjectListSpinnerAdapter.Value(
                option.first.resolve(ctx),
                option.second,
            )
        }
        selectorSpinnerAdapter.addAll(values)
        binding.selectorContainer.labelText = viewModel.placeholder.resolve(binding.selectorContainer.context)

        // A null selectedIndex falls back to the first option.
        binding.selectorSpinner.setSelection(viewModel.selectedIndex ?: 0)

        val weakBinding = WeakReference(binding)
        binding.selectorSpinner.setOnItemClickListener { _, _, position, _ ->
            weakBinding.get()?.let {
                val value = selectorSpinnerAdapter.getItem(position)
                // Nothing is sent when the adapter returns no item, or when onAction is unset.
                if (value != null) {
                    onAction?.invoke(HistoryAction.SetContextCustomValue(viewModel.contextKey, value.value))
                }
            }
        }
    }
}
