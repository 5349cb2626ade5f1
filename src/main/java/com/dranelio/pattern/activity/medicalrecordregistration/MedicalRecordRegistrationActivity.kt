/*
 * Runs a medical record registration web flow as a task screen, after any pre-task surveys.
 * onCreate injects dependencies, builds the view and a ContentStateManager whose retry restarts
 * the flow, then asks the survey presenter to show pre-task surveys. onPreTaskSurveysPresented
 * starts registration: the active group member's uuid is used to request a registration URL from
 * PatternService, which is loaded into a WebView. When the page navigates to a URL under the app's
 * web base URL, the task is completed if one is set and the activity finishes. Failures to find a
 * member, get the URL or load that page all show the same retryable error state.
 */
package com.dranelio.pattern.activity.medicalrecordregistration

import android.os.Bundle
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.databinding.ActivityMedicalRecordRegistrationBinding
import com.dranelio.pattern.extension.setEdgeToEdgeContentView
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.survey.TaskSurvey
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.parcel.ParcelableList
import com.dranelio.pattern.persistence.parcel.parcelabeListOf
import com.dranelio.pattern.surveys.TaskSurveyPresenter
import com.dranelio.pattern.view.ContentStateManager
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.resource.Strings
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Acts as its own TaskSurveyPresenter, so survey state, measurements and fragment placement are
 * supplied by the overrides below.
 */
class MedicalRecordRegistrationActivity :
    CancellableTaskCompletionActivity(),
    TaskSurveyPresenter {

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var groupMemberStore: GroupMemberStore

    private lateinit var contentStateManager: ContentStateManager

    private lateinit var binding: ActivityMedicalRecordRegistrationBinding

    /**
     * Survey progress and collected measurements live here so the presenter logic can read and
     * replace them; the measurements are passed on when the task is completed.
     */
    override var surveyState: TaskSurveyPresenter.SurveyState = TaskSurveyPresenter.SurveyState()
    override var surveyMeasurements: ParcelableList<Measurement> = parcelabeListOf()

    /**
     * Because the task is optional, completion below relies on nonRequiredTask rather than a
     * required task.
     */
    override val isTaskRequired: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the superclass setup left the activity finishing, the rest is skipped, so binding and
        // contentStateManager are never initialized on that path.
        if (isFinishing) return

        // Injection must happen before anything touches patternService or groupMemberStore.
        Application.instance.coreComponent.inject(this)

        binding = ActivityMedicalRecordRegistrationBinding.inflate(layoutInflater)
        setEdgeToEdgeContentView(binding.root)

        contentStateManager = ContentStateManager(this)
        // Weak reference so the retry listener does not retain the activity
        val weakThis = WeakReference(this)
        contentStateManager.setRetryListener {
            weakThis.get()?.startMedicalRecordRegistration()
        }

        // The action bar is hidden while pre-task surveys are shown and restored in
        // onPreTaskSurveysPresented.
        if (presentPreTaskSurveysIfNeeded()) {
            supportActionBar?.hide()
        }

        analyticsLogger.logOpenActivity(this)
    }

    /**
     * Each call, including every retry, launches a fresh coroutine and requests a new URL.
     */
    private fun startMedicalRecordRegistration() = lifecycleScope.launch {
        // The members are read from the cache first, as the member-based stores do. Without an
        // active group member there is no account to request a URL for, so the retryable error is
        // shown instead.
        val accountId = groupMemberStore.latestOrRefresh()?.takeIf { it.isNotEmpty() }
            ?.let { groupMemberStore.latestActive.filterNotNull().first().uuid }
        // A null id covers both a null and an empty member list; for example, an empty list fails
        // takeIf, skips the lookup and goes straight to the error.
        if (accountId != null) {
            // The loading state replaces any earlier error, so a retry shows progress while the
            // request runs.
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this@MedicalRecordRegistrationActivity))
            lifecycleScope.launch {
                val response = patternService.generateGreenlightUrl(accountId)
                // If the lifecycle scope was cancelled while the request was in flight, this stops
                // before views or the WebView are touched.
                ensureActive()
                when (response) {
                    is ApiResult.Success -> {
                        contentStateManager.setState(ContentStateManager.State.content())
                        // The state is switched to content first so the WebView is visible as it
                        // starts loading.
                        setUpWebView(response.data.medicalRecordRegistrationUrl)
                    }
                    is ApiResult.AnyError -> {
                        defaultLogger?.log(this, LogLevel.Error, "Greenlight endpoint error", response.error)
                        showError()
                    }
                }
            }
        } else {
            defaultLogger?.log(this@MedicalRecordRegistrationActivity, LogLevel.Error, "Could not find active group member", null)
            showError()
        }
    }

    private fun setUpWebView(greenlightUrl: String) {
        binding.webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString()
                defaultLogger?.log(this@MedicalRecordRegistrationActivity, LogLevel.Debug, "Loading: $url", null)
                if (url != null) {
                    // Any URL with the web base URL as its prefix counts as the return to the app;
                    // returning true keeps the WebView from loading it.
                    val baseUrl = getString(R.string.web_base_url)
                    if (url.startsWith(baseUrl)) {
                        // Directed back to the app, we are done
                        if (nonRequiredTask != null) {
                            taskUpdater.completeTask(task, surveyMeasurements, openedFrom)
                        }
                        finish()
                        return true
                    }
                }
                return false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A missing error object is logged with code 0 and a null description.
                onReceivedError(request?.url, error?.errorCode ?: 0, error?.description)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                onReceivedError(request?.url, errorResponse?.statusCode ?: 0, errorResponse?.reasonPhrase)
            }

            private fun onReceivedError(failingUrl: Uri?, code: Int, description: CharSequence?) {
                defaultLogger?.log(this@MedicalRecordRegistrationActivity, LogLevel.Error, "Failed to load $failingUrl. Received error code: $code, description: '$description'", null)
                // Only a failure of the registration URL itself shows the error; failures of other
                // resources or pages are only logged.
                if (failingUrl?.toString() == greenlightUrl) {
                    showError()
                }
            }
        }
        binding.webview.settings.apply {
            // JavaScript and DOM storage are turned on for the loaded registration page.
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        binding.webview.loadUrl(greenlightUrl)
    }

    private fun showError() {
        // The true flag marks the error as retryable, and retrying runs
        // startMedicalRecordRegistration again through the listener set in onCreate.
        contentStateManager.setState(
            ContentStateManager.State.error(
                Strings.Task.MedicalRecordRegistration.error.resolve(this@MedicalRecordRegistrationActivity),
                true
            )
        )
    }

    override val surveyFragmentContainerId: Int
        get() = R.id.surveyWebViewContainer

    override val surveyFragmentManager: FragmentManager
        get() = supportFragmentManager

    /**
     * With no optional task there are no surveys to present.
     */
    override val taskSurveys: List<TaskSurvey>
        get() = nonRequiredTask?.surveys ?: emptyList()

    /**
     * Discarding local survey results abandons the whole flow rather than returning to it.
     */
    override fun onDiscardLocalSurveyResults() {
        finish()
    }

    override fun onPreTaskSurveysPresented() {
        supportActionBar?.show()
        // Registration starts only once the pre-task surveys are done.
        startMedicalRecordRegistration()
    }
}
