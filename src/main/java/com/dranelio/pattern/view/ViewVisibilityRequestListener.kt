/*
 * A Glide request listener that sets the visibility of one or more views when a load fails or
 * succeeds. The views are held weakly, so a pending request doesn't keep them alive, and views
 * already cleared are skipped.
 */
package com.dranelio.pattern.view

import android.view.View

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.lang.ref.WeakReference

class ViewVisibilityRequestListener<T>(vararg changes: Change) : RequestListener<T> {

    private val changes = changes.toList()

    /**
     * For a single view, it is shown on success and removed on failure unless other values are
     * given.
     */
    constructor(view: View, successVisibility: Int = View.VISIBLE, failureVisibility: Int = View.GONE)
            : this(Change(view, successVisibility, failureVisibility))

    class Change(view: View, val successVisibility: Int, val failureVisibility: Int) {
        val weakView = WeakReference(view)
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
        changes.forEach {
            it.weakView.get()?.apply { visibility = it.failureVisibility }
        }
        // Returning false leaves Glide's normal handling of the result, such as updating the
        // target, in place.
        return false
    }

    override fun onResourceReady(resource: T?, model: Any, target: Target<T>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        changes.forEach {
            it.weakView.get()?.apply { visibility = it.successVisibility }
        }
        return false
    }
}
