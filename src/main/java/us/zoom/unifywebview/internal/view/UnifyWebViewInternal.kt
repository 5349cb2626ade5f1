/*
 * A WebView subclass that records, as homeUrl, the URL most recently passed to either loadUrl
 * overload, set after the platform load call returns; loads that bypass these overloads leave it
 * unchanged.
 */
package us.zoom.unifywebview.internal.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class UnifyWebViewInternal : WebView {
    companion object {
        private const val TAG = "UnifyWebView"
    }

    private fun onRelease() {
    }

    /**
     * Empty until the first loadUrl call.
     */
    var homeUrl = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun loadUrl(url: String) {
        super.loadUrl(url)
        homeUrl = url
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        super.loadUrl(url, additionalHttpHeaders)
        homeUrl = url
    }

}
