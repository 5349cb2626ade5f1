/*
 * Reports to the home cards adapter when a card view enters or leaves the card list's window,
 * passing the card's adapter position on attach.
 */
package com.dranelio.pattern.activity.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.databinding.ActivityHomeBinding

internal class CardAttachStateListener(
    private val binding: ActivityHomeBinding,
    private val activity: HomeActivity,
) : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        // This position may be RecyclerView.NO_POSITION (-1) while adapter updates are pending.
        val position = binding.cardList.getChildAdapterPosition(view)
        binding.cardList.getChildViewHolder(view)?.let {
            activity.homeCardsAdapter.onItemDisplayed(position, it)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        binding.cardList.getChildViewHolder(view)?.let {
            activity.homeCardsAdapter.onItemDisappeared(it)
        }
    }

}
