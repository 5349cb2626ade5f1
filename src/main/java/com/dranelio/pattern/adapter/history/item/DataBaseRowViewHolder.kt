/*
 * Fills the fields that every data row shares from a base view model: title, detail, an optional
 * info icon and text, an optional colored badge, the action arrow and the background. Subclasses
 * call bindBase from their own bind before setting their extra views. A null optional part is set
 * to GONE and a present one back to VISIBLE, which matters because holders are reused.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ItemHistoryDetailsRowBaseBinding
import com.dranelio.pattern.extension.resolve
import health.pattern.mobile.core.history.item.data.HistoryBaseDataRowViewModel

internal abstract class DataBaseRowViewHolder(
    protected val baseBinding: ItemHistoryDetailsRowBaseBinding,
): HistoryItemViewHolder(baseBinding.root) {
    fun bindBase(viewModel: HistoryBaseDataRowViewModel) {
        val ctx = baseBinding.root.context
        baseBinding.title.text = viewModel.title.resolve(ctx)
        viewModel.info.apply {
            if (this != null) {
                baseBinding.infoIcon.setImageDrawable(icon.resolve(ctx))
                baseBinding.infoText.text = text.resolve(ctx)
                baseBinding.infoIcon.visibility = View.VISIBLE
                baseBinding.infoText.visibility = View.VISIBLE
            }
            else {
                baseBinding.infoIcon.visibility = View.GONE
                baseBinding.infoText.visibility = View.GONE
            }
        }
        viewModel.badge.apply {
            if (this != null) {
                baseBinding.badge.text = text.resolve(ctx)
                baseBinding.badge.setTextColor(textColor.resolve(ctx))
                // mutate keeps this badge's tint from leaking into other views that share the same
                // drawable state.
                DrawableCompat.setTint(baseBinding.badge.background.mutate(), backgroundColor.resolve(ctx))
                baseBinding.badge.visibility = View.VISIBLE
            }
            else {
                baseBinding.badge.visibility = View.GONE
            }
        }
        baseBinding.detail.text = viewModel.detail.resolve(ctx)
        // The arrow only shows that an action exists; no click handling is attached here.
        baseBinding.actionArrow.visibility = if (viewModel.action == null) View.GONE else View.VISIBLE
        // Primary and Secondary map to two drawables, and the when has no else, so any new
        // Background value needs its own branch.
        itemView.background = ContextCompat.getDrawable(ctx, when (viewModel.background) {
            HistoryBaseDataRowViewModel.Background.Primary -> R.drawable.list_item_bg
            HistoryBaseDataRowViewModel.Background.Secondary -> R.drawable.list_item_secondary_bg
        })
    }
}
