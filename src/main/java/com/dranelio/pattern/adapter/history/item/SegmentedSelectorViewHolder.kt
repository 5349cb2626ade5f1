/*
 * Shows a segmented selector by matching the toggle group's buttons to the view model's options.
 * It then labels each button, restores the selected index and installs a listener. When a button
 * is checked, the listener finds its position in the group and fires a SetContextCustomValue
 * action with the context key and that option's second value. Listeners are cleared before the
 * group is reset and added again only afterwards, so restoring the selection fires no action.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryDetailsSelectorBinding
import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.item.selector.HistorySegmentedSelectorViewModel
import java.lang.ref.WeakReference
import kotlin.math.abs

class SegmentedSelectorViewHolder(
    private val binding: ItemHistoryDetailsSelectorBinding
) : HistoryItemViewHolder(binding.root) {

    fun bind(viewModel: HistorySegmentedSelectorViewModel) {
        // With 3 options and 5 existing buttons, extra is -2 and two buttons are removed; with 4
        // options and 1 button, three are inflated.
        val extra = viewModel.options.size - binding.segmentedGroup.childCount
        if (extra > 0) {
            val inflater = LayoutInflater.from(binding.segmentedGroup.context)
            repeat(extra) {
                val button = inflater.inflate(
                    R.layout.view_toggle_group_item,
                    binding.segmentedGroup,
                    false
                )
                // Every inflated button would share the layout's id, so each gets a unique one for
                // check() and findViewById.
                button.id = View.generateViewId()
                binding.segmentedGroup.addView(button)
            }
        } else if (extra < 0) {
            // Removing from the front is fine because every remaining button is relabeled in order
            // below.
            repeat(abs(extra)) {
                binding.segmentedGroup.removeViewAt(0)
            }
        }

        // Clearing here removes the previous bind's listener, which holds the old view model.
        // Without this, listeners would stack, and clearChecked or check would fire stale actions.
        binding.segmentedGroup.clearOnButtonCheckedListeners()
        viewModel.options.forEachIndexed { index, option ->
            val button = binding.segmentedGroup.getChildAt(index) as MaterialButton
            button.text = option.first.resolve(button.context)
        }

        binding.segmentedGroup.clearChecked()
        // A null selectedIndex leaves nothing checked; a non-null index is expected to be within
        // the options range.
        viewModel.selectedIndex?.let { index ->
            val button = binding.segmentedGroup.getChildAt(index)
            binding.segmentedGroup.check(button.id)
        }

        binding.segmentedGroup.addOnButtonCheckedListener(object : MaterialButtonToggleGroup.OnButtonCheckedListener {

            // Skips handling once the binding is no longer reachable
            private val bindingReference = WeakReference(binding)

            override fun onButtonChecked(
                group: MaterialButtonToggleGroup,
                checkedId: Int,
                isChecked: Boolean
            ) {
                if (bindingReference.get() == null) return

                // Uncheck events are ignored, so only a newly selected option sends an action.
                if (isChecked) {
                    val button = binding.segmentedGroup.findViewById<MaterialButton>(checkedId)
                    if (button != null) {
                        // A child's position matches its option's index because the buttons were
                        // labeled from the options in order.
                        val index = binding.segmentedGroup.indexOfChild(button)
                        val option = viewModel.options[index]
                        onAction?.invoke(
                            HistoryAction.SetContextCustomValue(viewModel.contextKey, option.second)
                        )
                    }
                }
            }
        })
    }
}
