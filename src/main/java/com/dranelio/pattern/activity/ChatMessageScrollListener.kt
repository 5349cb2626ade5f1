/*
 * Watches the chat message list's scrolling: when a scroll comes to rest with the last adapter
 * item fully shown, it asks the activity for older messages and scrolls back to the end, and when
 * a drag begins it logs the scroll for analytics.
 */
package com.dranelio.pattern.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private class ChatMessageScrollListener(
	private val layoutManager: LinearLayoutManager,
	private val activity: ChatActivity,
) : RecyclerView.OnScrollListener() {
	override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
		when (newState) {
			// User scrolled to a stop
			RecyclerView.SCROLL_STATE_IDLE -> {
				val firstCompletelyVisibleItemPosition =
					layoutManager.findFirstCompletelyVisibleItemPosition()

				val lastCompletelyVisibleItemPosition =
					layoutManager.findLastCompletelyVisibleItemPosition()

				// If last visible item is last item in adapter
				if (lastCompletelyVisibleItemPosition == activity.chatAdapter.itemCount - 1 && firstCompletelyVisibleItemPosition > 0) {
					activity.loadOlderData()

					activity.binding.messageList.smoothScrollToPosition(activity.chatAdapter.itemCount - 1)
				}
			}

			// User started scrolling
			RecyclerView.SCROLL_STATE_DRAGGING -> {
				activity.analyticsLogger.logScroll(activity, recyclerView)
			}
		}
	}
}
