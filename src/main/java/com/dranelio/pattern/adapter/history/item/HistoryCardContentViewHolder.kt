/*
 * Contract for content bound into a card from an untyped view model.
 */
package com.dranelio.pattern.adapter.history.item

internal interface HistoryCardContentViewHolder {
    fun bind(anyViewModel: Any, container: HistoryCardViewHolder)
}
