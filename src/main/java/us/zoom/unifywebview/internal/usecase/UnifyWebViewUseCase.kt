/*
 * Wraps a UnifyWebView so callers can reload, load URLs, set the background colour and run
 * JavaScript on its underlying real web view, and can read back its current URL, home URL and
 * timing metrics. Most calls act at once through runIfReady and are dropped with a warning when no
 * view is held. executeJavaScript is instead queued on an ActionDispatcher. setWebView must come
 * before any other call, and release clears both the held view and the dispatcher.
 */
package us.zoom.unifywebview.internal.usecase

import us.zoom.core.helper.Logger2
import us.zoom.hybrid.protos.ZmHybridProtos
import us.zoom.unifywebview.UnifyWebView
import us.zoom.unifywebview.internal.widget.ActionDispatcher

internal class UnifyWebViewUseCase : UseCaseContract {

    companion object {
        private const val TAG = "UnifyWebViewUseCase"
    }

    private var webView: UnifyWebView? = null
    private val actionDispatcher = ActionDispatcher<UnifyWebView>()


    fun setWebView(unifyWebView: UnifyWebView) {
        this.webView = unifyWebView
        // The dispatcher gets the same view as its target, so queued scripts run against it.
        actionDispatcher.setTarget(unifyWebView)
    }

    override fun onActivate() {
    }

    override fun onDeactivate() {
    }

    fun release() {
        this.webView = null;
        actionDispatcher.clear()
    }

    fun reload() {
        runIfReady { it.realWebView?.reload() }
    }

    fun setBackgroundBkColor(color: Int) {
        runIfReady { it.realWebView?.setBackgroundColor(color) }
    }

    fun executeJavaScript(javaScript: String) {
        // Unlike the other actions, this one is enqueued on the dispatcher rather than checked
        // against the held view.
        dispatch { it.realWebView?.evaluateJavascript(javaScript, null) }
    }

    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String> = emptyMap()) {
        runIfReady {
            it.realWebView?.loadUrl(url, additionalHttpHeaders)
        }
    }

    fun getCurrentUrl(): String {
        // Returns an empty string when no view is held or when its real web view or URL is null.
        return this.webView?.realWebView?.url ?: ""
    }

    fun getPerformanceMetrics(): ZmHybridProtos.PerformanceMetrics {
        return ZmHybridProtos.PerformanceMetrics.newBuilder().apply {
            // With no view held, the builder keeps its default field values.
            webView?.let {
                setWebViewCreateStartTime(it.createStartTime)
                setWebViewCreateEndTime(it.createEndTime)
                setLoadingAniEnd(it.loadingAniEnd)
            }
        }.build()
    }

    fun getHomeUrl(): String {
        return this.webView?.webViewInternal?.homeUrl ?: ""
    }

    private fun runIfReady(action: (UnifyWebView) -> Unit) {
        // Copied into a local so the null check and the action see the same reference.
        val webView = this.webView
        if (webView != null) {
            webView.run { action(webView) }
        } else {
            Logger2.warn(TAG, "try to run action, but view is not ready!!")
        }
    }

    private fun dispatch(action: (UnifyWebView) -> Unit) {
        actionDispatcher.enqueue(action)
    }
}
