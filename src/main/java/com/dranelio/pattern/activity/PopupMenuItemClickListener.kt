/*
 * Forwards the chosen popup menu item's id to the activity's media picker and reports the click as
 * handled.
 */
package com.dranelio.pattern.activity

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

private class PopupMenuItemClickListener(
	private val activity: ChatActivity
) : PopupMenu.OnMenuItemClickListener {
	override fun onMenuItemClick(item: MenuItem): Boolean {
		activity.getMedia(item.itemId)
		return true
	}
}
