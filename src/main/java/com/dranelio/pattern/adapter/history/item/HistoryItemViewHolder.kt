/*
 * Base RecyclerView holder for history rows, with an action callback that is null by default and
 * an empty recycle hook.
 */
package com.dranelio.pattern.adapter.history.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import health.pattern.mobile.core.history.HistoryAction

abstract class HistoryItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    var onAction: ((HistoryAction) -> Unit)? = null

    open fun onRecycled() {}
}
