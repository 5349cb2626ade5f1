/*
 * A fragment that shows the UnifyWebView named by its web view id argument and forwards that
 * view's progress, navigation and title callbacks to the UniteUi page and header title. On
 * creation it finishes the host activity if the view model has no web view; otherwise it registers
 * itself as a listener tied to its lifecycle. Once its view exists, it collects this id's channel
 * from ZmUniteEventMgr, so a CloseWindow sent for the id finishes the activity; the channel is
 * removed on destroy. Back presses go back in history while possible and otherwise close the
 * window.
 */
package us.zoom.unite.delegate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.belrozo.videobox.SimpleActivity
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.Logger2
import us.zoom.uicommon.fragment.ZMILazyLoadFragment
import us.zoom.unifywebview.UnifyWebView
import us.zoom.unifywebview.handler.NavigationListener
import us.zoom.unifywebview.handler.ProgressListener
import us.zoom.unifywebview.handler.TitleListener
import us.zoom.unite.logic.UniteUi
import us.zoom.videomeetings.R

/**
 * Fragment hosting a UnifyWebView opened as a new window; it closes itself on a close-window event.
 */
internal class ZmUnifyWebViewNewWindow : ZMILazyLoadFragment(),
    NavigationListener,
    ProgressListener,
    SimpleActivity.BackPressedListener,
    TitleListener {
    companion object {
        const val KEY_WEBVIEW_ID = "key_webview_id"
        private const val TAG = "ZmUniteWebNewWindow"
    }

    private val uniteUI = UniteUi(this)
    /**
     * The factory reads the id from arguments, so arguments must be set before the view model is
     * first touched in onCreate.
     */
    private val viewModel: WebViewModel by viewModels {
        WebViewModel.WebViewModelFactory(getWebViewId())
    }

    override fun lazyLoadData() {
        // do nothing
    }


    fun getWebViewId(): String {
        if (arguments != null) {
            // A missing key yields an empty id, which then keys both the view model and the event
            // channel.
            return arguments!!.getString(KEY_WEBVIEW_ID, "")
        }
        return ""
    }

    override fun onBackPressed(): Boolean {
        return if (viewModel.canGoBack()) {
            viewModel.goBack()
            true
        } else {
            closeWindow()
            // Reports the press as not consumed even though finishing the activity has been
            // requested.
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a web view there is nothing to show, so the activity is finished and no listener
        // is bound.
        if (!viewModel.hasWebView()) {
            Logger2.error(TAG, "failed to get the UnifyWebView instance")
            closeWindow()
            return
        }
        // bind listener
        viewModel.registry.bindLifecycle(this@ZmUnifyWebViewNewWindow)
        viewModel.registry.addListener(this@ZmUnifyWebViewNewWindow)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return uniteUI.createView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uniteUI.bind(viewModel.pageState)
        // Clears the header text until the web view reports a title.
        updateTitle("")
        view.findViewById<View>(R.id.unite_btn_back)?.setOnClickListener {
            onBackPressed()
        }

        // Runs in the view lifecycle scope, so collection stops when the view is destroyed;
        // receiveAsFlow lets each event be consumed once.
        viewLifecycleOwner.lifecycleScope.launch {
            ZmUniteEventMgr.getChannel(getWebViewId())
                .receiveAsFlow()
                .collect(ViewEventCollector(this@ZmUnifyWebViewNewWindow))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After removal, a later send or get for the same id creates a fresh channel.
        ZmUniteEventMgr.removeChannel(getWebViewId())
    }


    private fun updateTitle(title: String?) {
        // A null title leaves the current text unchanged, and nothing is updated without a view.
        if (view == null || title == null) return
        view?.findViewById<TextView>(R.id.unite_txt_title)?.apply {
            this.text = title
        }
    }

    fun closeWindow() {
        activity?.finish()
    }

    override fun onProgressChanged(webView: UnifyWebView, newProgress: Int) {
        uniteUI.onProgressChanged(webView.getWebView(), newProgress)
    }

    override fun onNavigateStart(webView: UnifyWebView, url: String) {
        uniteUI.onPageStart(webView.getWebView(), url, null)
    }

    override fun onNavigateFinished(webView: UnifyWebView, url: String) {
        uniteUI.onPageFinished(webView.getWebView(), url)
    }

    override fun onReceivedTitle(webView: UnifyWebView, title: String?) {
        this.updateTitle(title)
    }


}
