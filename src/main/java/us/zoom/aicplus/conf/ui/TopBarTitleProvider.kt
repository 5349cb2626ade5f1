/*
 * Supplies the top bar with a fixed title read from string resources; attach, detach and callback
 * registration are accepted and ignored.
 */
package us.zoom.aicplus.conf.ui

import android.content.Context

import us.zoom.uicommon.interfaces.TopBarCallback
import us.zoom.uicommon.interfaces.TopBarSource
import us.zoom.videomeetings.R

class TopBarTitleProvider(private val context: Context) : TopBarSource {
    override fun onAttached() {
    }

    override fun addCallback(callback: TopBarCallback?) {
    }

    override fun onDetached() {
    }

    override fun removeCallback(callback: TopBarCallback?) {
    }

    override fun getTopBarTitle(): String {
        return context.resources.getString(R.string.zm_ai_companion_576027)
    }
}
