package com.dranelio.pattern.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.ViewTermsAndConditionsBinding

/**
 * Hosts the terms in a WebView, with a progress bar shown in its place while any page loads.
 */
class TermsAndConditionsView : RelativeLayout {

    private val binding: ViewTermsAndConditionsBinding

    constructor(context: Context) : super(context) {
        binding = ViewTermsAndConditionsBinding.inflate(LayoutInflater.from(context), this, true)
        // Load network terms and conditions first,
        // but fallback to the bundled local asset if remote terms can't be loaded (eg. offline)
        binding.webview.webViewClient = TermsWebViewClient()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewTermsAndConditionsBinding.inflate(LayoutInflater.from(context), this, true)
        // Load network terms and conditions first,
        // but fallback to the bundled local asset if remote terms can't be loaded (eg. offline)
        binding.webview.webViewClient = TermsWebViewClient()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewTermsAndConditionsBinding.inflate(LayoutInflater.from(context), this, true)
        // Load network terms and conditions first,
        // but fallback to the bundled local asset if remote terms can't be loaded (eg. offline)
        binding.webview.webViewClient = TermsWebViewClient()
    }

    /**
     * Runs on every attach, so a view removed and added again reloads from the network, even after
     * an earlier fallback to the local copy.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadRemoteTerms()
    }

    /**
     * When loading is in progress hide the WebView and show the progress bar,
     * otherwise show the WebView and hide the progress bar.
     */
    private fun setLoading(loading: Boolean) {
        binding.webview.visibility = if (loading) View.GONE else View.VISIBLE
        binding.loadingBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Load terms and conditions from network.
     */
    private fun loadRemoteTerms() {
        binding.webview.loadUrl(context.getString(R.string.terms_and_conditions_url))
    }

    /**
     * Load locally bundled terms and conditions asset.
     */
    private fun loadLocalTerms() {
        binding.webview.loadUrl("file:///android_asset/TermsAndConditions.html")
    }

    /**
     * WebViewClient to load terms and conditions from network (default view),
     * but fallback to bundled asset if there is a problem loading the page from network.
     */
    private inner class TermsWebViewClient : WebViewClient() {

        /**
         * Fires for the remote page and again for the local fallback, so the progress bar returns
         * while the asset loads.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            setLoading(true)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            setLoading(false)
        }

        /**
         * Only a failure of the page itself, not of a resource the page asks for, swaps in the
         * bundled copy.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            if (request?.isForMainFrame == true) loadLocalTerms()
        }

        /**
         * An HTTP error status such as 404 or 500 is handled like a network failure.
         */
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            if (request?.isForMainFrame == true) loadLocalTerms()
        }
    }
}
