package com.dranelio.pattern.view

import android.view.View

/**
 * A variant of [android.view.View.OnClickListener] that cannot be run multiple times in quick
 * succession.
 */
abstract class DebouncingOnClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        if (enabled) {
            enabled = false
            // Clicking is re-enabled once this posted runnable runs on the view's queue.
            v.post(ENABLE_AGAIN)
            doClick(v)
        }
    }

    abstract fun doClick(v: View)

    companion object {
        // Shared by all instances, so a click on any debounced view blocks every other one until
        // re-enabled.
        var enabled = true
        private val ENABLE_AGAIN = Runnable { enabled = true }

        /** Debounces [listener], for Java callers passing a method reference. */
        @JvmStatic
        fun with(listener: View.OnClickListener): DebouncingOnClickListener = object : DebouncingOnClickListener() {
            override fun doClick(v: View) = listener.onClick(v)
        }
    }
}
