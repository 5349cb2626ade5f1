/*
 * Creates a signature request on the backend, loads the signing web page into a WebView, and
 * passes the request data to that page once its script reports it is ready. Control runs from
 * onCreate through createSignatureRequest, which stores signatureRequest and then loads signUri.
 * The page then calls back through the androidHandler bridge. readyForData triggers
 * injectSignatureRequestIfNeeded, documentSigned completes the task with a signatureCompleted
 * measurement, and documentClosed finishes the activity. Injection depends on signatureRequest
 * having been set by the earlier network call.
 */
package com.dranelio.pattern.activity.sign

import android.os.Bundle
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.databinding.ActivitySignDocumentWebViewBinding
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.measurement.builder.JsonMeasurementBuilder
import com.dranelio.pattern.model.measurement.data.SignatureCompleted
import com.dranelio.pattern.model.sign.SignatureRequestResponse
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.dto.SignatureRequest
import com.dranelio.pattern.view.ContentStateManager
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.regex.Pattern
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class SignDocumentWebViewActivity : CancellableTaskCompletionActivity() {

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var objectMapper: ObjectMapper

    private lateinit var contentStateManager: ContentStateManager

    private lateinit var binding: ActivitySignDocumentWebViewBinding

    private lateinit var signUri: Uri

    /**
     * Set only by a successful createSignatureRequest. Both the script injection and completeTask
     * read it, and each treats null as missing data.
     */
    private var signatureRequest: SignatureRequestResponse? = null
    /**
     * Stops a second injection if the page reports ready more than once. It is reset on every page
     * load so that a reload injects again.
     */
    private var signatureRequestInjected = false

    /**
     * Hosts whose load errors count as fatal, along with signUri itself. matches() tests the whole
     * host string, so a host passes only if it ends with the domain.
     */
    private var relevantResourceDomainPatterns = listOf(
        Pattern.compile(
            """.*\.?hellosign\.com"""
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, injection, view setup and the
        // network request are all skipped.
        if (isFinishing) {
            return
        }
        // Must come before createSignatureRequest, which uses the injected patternService.
        Application.getInstance().coreComponent.inject(this)
        signUri = Uri.parse(getString(R.string.sign_base_url))
        binding = ActivitySignDocumentWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        contentStateManager = ContentStateManager(this)
        setUpWebView()
        createSignatureRequest()
    }

    private fun setUpWebView() {
        // JavaScript must be on both for the signing page and for the androidHandler bridge.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                handleError(request)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                handleError(request)
            }

            // Failures on any other resource are ignored. Only a failure of the sign page URL
            // itself or of a matching host replaces the WebView with the error state.
            private fun handleError(request: WebResourceRequest?) {
                val url = request?.url
                val host = url?.host
                if (url == signUri || (host != null && relevantResourceDomainPatterns.any { it.matcher(host).matches() })) {
                    showError()
                }
            }
        }
        // The page reaches WebAppInterface's methods as window.androidHandler.
        binding.webview.addJavascriptInterface(WebAppInterface(), "androidHandler")
    }

    private fun createSignatureRequest() {
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        lifecycleScope.launch {
            val requestData = SignatureRequest(taskUuid = task.uuid)
            val result = patternService.createSignatureRequest(requestData)
            // Throws if the lifecycle scope was cancelled while the request was in flight, so the
            // UI is never touched after the activity is destroyed.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    signatureRequest = result.data
                    loadSignUiIntoWebView()
                }
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@SignDocumentWebViewActivity, LogLevel.Error, "Could not create signature request", result.error)
                    showError()
                }
            }
        }
    }

    private fun loadSignUiIntoWebView() {
        signatureRequestInjected = false
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        binding.webview.loadUrl(signUri.toString())
    }

    private fun injectSignatureRequestIfNeeded() {
        if (signatureRequestInjected) {
            return
        }
        val request = signatureRequest
        // The first signature's signUrl is passed to the page as the signature id. Any further
        // signatures are ignored.
        val signatureId = request?.signatures?.firstOrNull()?.signUrl
        val config = request?.config
        if (request == null || signatureId == null || config == null) {
            defaultLogger?.log(
                this,
                LogLevel.Error,
                "Data for web UI injection is not available: $signatureRequest", null
            )
            showError()
        } else {
            val js =
                "window.signer.loadExternalData('${request.requestId}', '${signatureId}', '${config.clientId}', ${if (config.testMode) "true" else "false"})"
            // The weak reference keeps the callback from holding the activity alive. The flag is
            // set and the content shown only after evaluation returns.
            val activityRef = WeakReference(this)
            binding.webview.evaluateJavascript(js) {
                activityRef.get()?.run {
                    signatureRequestInjected = true
                    contentStateManager.setState(ContentStateManager.State.content())
                }
            }
        }
    }

    /**
     * Builds a signatureCompleted measurement from the task's document href, the stored request id
     * and the id sent by the page. If href or request id is missing, it logs locally and remotely
     * but neither completes the task nor changes the screen.
     */
    private fun completeTask(signatureId: String) {
        val href = task.params?.document?.href
        val requestId = signatureRequest?.requestId
        if (href == null || requestId == null) {
            val exception = SignException("Data for sign document task completion is not available. Task UUID = ${task.uuid}, signatureRequest = $signatureRequest")
            defaultLogger?.log(this, LogLevel.Error, "Could not complete task", exception)
            Log.logRemote(exception)
        } else {
            val signatureCompleted =
                SignatureCompleted(documentHref = href, signatureRequestId = requestId, signatureId = signatureId)
            val measurement = JsonMeasurementBuilder.of(
                MeasurementType.signatureCompleted,
                signatureCompleted
            )
                .atPointInTime(task = task)
                .belongingToGroup(UUID.randomUUID().toString())
                .build()
            taskUpdater.completeTask(task, measurement, openedFrom)
        }
    }

    private fun showError() {
        contentStateManager.setState(ContentStateManager.State.error(getString(R.string.sign_document_error), true))
    }

    private fun dismissSignature() {
        finish()
    }

    private class SignException : Exception {
        constructor(message: String) : super(message)

        constructor(message: String, cause: Throwable) : super(message, cause)
    }

    private inner class WebAppInterface {

        @JavascriptInterface
        fun readyForData(ready: String?) {
            binding.webview.post {
                injectSignatureRequestIfNeeded()
            }
        }

        @JavascriptInterface
        fun documentSigned(signatureId: String) {
            binding.webview.post {
                completeTask(signatureId)
            }
        }

        @JavascriptInterface
        fun documentClosed(closed: String?) {
            binding.webview.post {
                // Closing the page ends the activity without completing the task.
                dismissSignature()
            }
        }

        @JavascriptInterface
        fun error(error: String) {
            defaultLogger?.log(this@SignDocumentWebViewActivity, LogLevel.Error, "Received error from Sign UI: $error", null)
            Log.logRemote(SignException("Received error from Sign UI: $error"))
        }
    }
}
