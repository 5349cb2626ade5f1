/*
 * Binds one measurement row: the title and value text, an icon shown only when one exists, and an
 * arrow shown only when the row has an action. Start padding grows with the row's indentation
 * level, measured from the padding the layout had when the holder was created.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.View
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowMeasurementBinding
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.history.item.data.HistoryMeasurementDataRowViewModel

class MeasurementRowViewHolder(
    private val binding: ItemHistoryDetailsRowMeasurementBinding
) : HistoryItemViewHolder(binding.root) {

    /**
     * Read once at construction because bind overwrites paddingStart; reading it inside bind would
     * add each new indentation on top of the last one.
     */
    private val baseStartPadding = itemView.paddingStart
    private val indentationWidth = itemView.context.resources.getDimensionPixelSize(
        R.dimen.history_details_measurement_row_indentation_width
    )

    fun bind(viewModel: HistoryMeasurementDataRowViewModel) {
        binding.title.text = viewModel.title.resolve(binding.root.context)
        binding.value.text = viewModel.value.resolve(binding.root.context)

        val icon = viewModel.icon
        if (icon != null) {
            binding.icon.visibility = View.VISIBLE
            binding.icon.setImageDrawable(icon.resolve(binding.root.context))
        } else {
            binding.icon.visibility = View.GONE
        }

        val action = viewModel.action
        // The action only controls whether the arrow is visible; no click handler is set here.
        binding.actionArrow.visibility = if (action == null) View.GONE else View.VISIBLE

        // With a base of 16px, a width of 24px and level 2, the start padding becomes 16 + 48 =
        // 64px; at level 0 it returns to the base.
        itemView.setPaddingRelative(
            baseStartPadding + (indentationWidth * viewModel.indentationLevel),
            itemView.paddingTop,
            itemView.paddingEnd,
            itemView.paddingBottom
        )
    }
}
