/*
 * A URLSpan whose click sends the link through the injected DeepLinkHandler when the clicked view
 * is inside an Activity. In any other case it falls back to URLSpan's default behaviour.
 */
package com.dranelio.pattern.view

import android.app.Activity
import android.net.Uri
import android.text.style.URLSpan
import android.view.View
import com.dranelio.pattern.Application
import com.dranelio.pattern.routing.DeepLinkHandler
import javax.inject.Inject

class DeepLinkURLSpan(
        url: String
) : URLSpan(url) {

    @Inject
    internal lateinit var deepLinkHandler : DeepLinkHandler

    init {
        // Injection runs at construction, so deepLinkHandler is set before any onClick can run.
        Application.instance.coreComponent.inject(this)
    }

    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        val context = widget.context
        // A non-Activity context, such as the application context, takes the super.onClick path.
        if (context is Activity && uri != null) {
            deepLinkHandler.openDeepLinkUrlOrStartViewIntent(context, uri, true)
        } else {
            super.onClick(widget)
        }
    }
}
