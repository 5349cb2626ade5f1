/*
 * Shows a survey web page in a WebView and turns the participant's answers into Measurement
 * results for the host. onViewCreated starts fetchSurvey, which reads the survey from SurveyStore
 * or, when it isn't stored, from PatternService, then loads the base survey page. When the page
 * calls readyForSurveyData through the androidHandler bridge, the fragment fetches any extra group
 * member data and injects the survey JSON and any partial results. stepChanged and completeSurvey
 * lead to readSurveyResults, which reads the page's measurements and passes them to the Listener,
 * or opens a dialog whose answer comes back through onDialogClosed. The loadingState setter drives
 * the content/loading/error view, surveyInjected limits injection to once per page load, and
 * surveyResultMeasurements holds the latest results that finishSurvey reports.
 */
package com.dranelio.pattern.fragment

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.FragmentSurveyWebviewBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.source.MeasurementSourceName
import com.dranelio.pattern.model.survey.Survey
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.json.SharedObjectMapper
import com.dranelio.pattern.persistence.AdHocTaskFactory
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SurveyPreFetcher
import com.dranelio.pattern.persistence.SurveyStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.routing.DeepLinkHandler
import com.dranelio.pattern.surveys.SurveyMediaHandler
import com.dranelio.pattern.view.ContentStateManager
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.survey.SurveyFeature
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.task.TaskType
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements OnDialogClosedListener so the three dialogs it shows report their button back to
 * onDialogClosed, matched by tag.
 */
class SurveyWebViewFragment : Fragment(), OnDialogClosedListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so bridge
     * and coroutine callbacks that arrive without a view do nothing.
     */
    private var binding: FragmentSurveyWebviewBinding? = null
    /**
     * Set in onAttach only when the host context implements Listener; otherwise it stays null and
     * every result call is skipped.
     */
    private var listener: Listener? = null

    /**
     * The injected fields are filled by coreComponent.inject in onCreate and must not be touched
     * before it runs.
     */
    @Inject
    internal lateinit var deepLinkHandler: DeepLinkHandler

    @Inject
    internal lateinit var objectMapper: ObjectMapper

    @Inject
    internal lateinit var planSync: PlanSync

    @Inject
    internal lateinit var surveyMediaHandler: SurveyMediaHandler

    @Inject
    internal lateinit var surveyPreFetcher: SurveyPreFetcher

    @Inject
    internal lateinit var adHocTaskFactory: AdHocTaskFactory

    @Inject
    internal lateinit var adHocTaskTemplateSync: AdHocTaskTemplateSync

    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync

    @Inject
    internal lateinit var surveyStore: SurveyStore

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var userSync: UserSync

    @Inject
    internal lateinit var taskUpdater: TaskUpdater

    /**
     * Href of the survey to show; onCreate throws when the arguments lack it.
     */
    private lateinit var surveyHref: String
    private var survey: Survey? = null
    private var savePartialResults: Boolean = false
    private var adHocTasksSkipCompletionDialog: Boolean = false
    private var presentationMode: SurveyPresentationMode = SurveyPresentationMode.Interactive
    /**
     * Measurements handed in to restore earlier answers; injectSurveyDataIfNeeded sends them to
     * the page as a JSON array.
     */
    private var partialResults: List<Measurement>? = null
    private var isRequiredForTaskCompletion = false
    /**
     * Reset to false by loadSurveyIntoWebView and set to true once loadAndBuild has been issued.
     */
    private var surveyInjected = false
    /**
     * The last measurements read from the page, with their source rewritten; the dialogs clear it,
     * and finishSurvey and extractAdHocTasksFromMeasurements read it.
     */
    private var surveyResultMeasurements: List<Measurement> = emptyList()
    /**
     * Each assignment stores the value and then shows the matching ContentStateManager state; with
     * no context the value is still stored but the view is not updated. Starts as Loading.
     */
    private var loadingState = LoadingState.Loading
        set(value) {
            field = value
            val context = context ?: return
            when (loadingState) {
                LoadingState.Idle -> contentStateManager.setState(
                    ContentStateManager.State.content()
                )

                LoadingState.Loading -> contentStateManager.setState(
                    ContentStateManager.State.defaultLoadingState(context)
                )

                LoadingState.Failed -> contentStateManager.setState(
                    ContentStateManager.State.error(
                        getString(R.string.survey_error_loading),
                        true
                    )
                )
            }
        }
    /**
     * Starts as NotNeeded, so injection goes ahead when the survey doesn't need group member data;
     * loadSurveyIntoWebView does not reset it.
     */
    private val additionalData = AdditionalData()
    /**
     * Both the page that is loaded and the exact URL that the error callbacks compare against.
     */
    private lateinit var surveyUri: Uri
    /**
     * Created in onCreateView, so the loadingState setter must not run before the view exists.
     */
    private lateinit var contentStateManager: ContentStateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come first, because the lines below and every later method use the
        // injected fields.
        Application.getInstance().coreComponent.inject(this)

        surveyHref = arguments?.getString(ARG_SURVEY_HREF)
            ?: throw IllegalArgumentException("SurveyWebViewFragment created without a survey HREF")
        savePartialResults = arguments?.getBoolean(ARG_SAVE_PARTIAL_RESULTS) ?: false
        adHocTasksSkipCompletionDialog = arguments?.getBoolean(ARG_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG) ?: false
        // Above API level TIRAMISU the typed getSerializable overload is used, otherwise the
        // untyped call with a safe cast; a missing or mismatched value falls back to Interactive.
        presentationMode = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                ARG_PRESENTATION_MODE,
                SurveyPresentationMode::class.java
            )
        } else {
            arguments?.getSerializable(ARG_PRESENTATION_MODE) as? SurveyPresentationMode
        }
            ?: SurveyPresentationMode.Interactive
        // Follows the same API split as presentationMode; null when newInstance was given no
        // partial results.
        partialResults = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList(ARG_PARTIAL_RESULTS, Measurement::class.java)
        } else {
            arguments?.getParcelableArrayList(ARG_PARTIAL_RESULTS)
        }
        isRequiredForTaskCompletion = arguments?.getBoolean(ARG_IS_REQUIRED_FOR_TASK_COMPLETION) ?: false
        // The base URL comes from resources; in ReadOnly mode readOnly=true is appended, so a base
        // of …/survey becomes …/survey?readOnly=true. Since the error callbacks compare the full
        // Uri, the query parameter is part of that match.
        surveyUri = Uri.parse(getString(R.string.survey_base_url)).let { baseUri ->
            if (presentationMode is SurveyPresentationMode.ReadOnly) {
                baseUri.buildUpon().appendQueryParameter("readOnly", "true").build()
            } else {
                baseUri
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSurveyWebviewBinding.inflate(inflater, container, false)
        // The retry listener only holds a weak reference to this fragment.
        val fragmentReference = WeakReference(this)
        contentStateManager = ContentStateManager(binding.root).apply {
            // A retry reruns fetchSurvey from the start, trying the store first and the server
            // after it.
            setRetryListener(ContentStateManager.RetryListener { fragmentReference.get()?.fetchSurvey() })
        }
        this.binding = binding
        // Must follow the binding assignment, since setUpWebView reaches the WebView through
        // this.binding.
        setUpWebView()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started here rather than in onCreate because fetchSurvey launches on viewLifecycleOwner,
        // which exists only once the view does.
        fetchSurvey()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        listener = context as? Listener
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * If the current page is the second step or greater of a multi step survey,
     * the web page will be updated to show the previous step and this fragment will remain
     * open.
     *
     * If the current page is the first page, or if the survey is a single page,
     * then the fragment will be closed.
     */
    fun onBackPressed() {
        // The callback gets the script's result JSON-encoded, and only the text true (any case)
        // means the page took the back step. Any other value, such as null, ends the survey
        // through finishSurvey(false), which reports it as not completed and skips ad hoc task
        // extraction.
        binding?.webview?.evaluateJavascript("window.irkSurvey.goBack()") {
            // This callback is called with the survey response.
            if (!it.equals("true", true)) {
                // Back was not able to be taken by the web page. Cancel the survey.
                finishSurvey(false)
            }
        }
    }

    private fun setUpWebView() {
        binding?.webview?.apply {
            // The survey page is JavaScript, and the androidHandler bridge added below is only
            // reachable from JavaScript.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            webViewClient = object : WebViewClient() {
                // The String overload serves older platform versions and the request overload
                // newer ones; both go to handleLink, and returning true keeps the WebView from
                // loading the URL itself.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    return handleLink(Uri.parse(url))
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return handleLink(request.url)
                }

                override fun shouldInterceptRequest(
                    view: WebView,
                    request: WebResourceRequest
                ): WebResourceResponse? {
                    // Gives surveyMediaHandler the first chance to answer each resource request; a
                    // null result lets the WebView load it normally.
                    return surveyMediaHandler.handle(request)
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    // Only a failure of the main survey page switches to the error state; a failed
                    // image or script on the page is ignored so the survey stays visible.
                    if (request.url != surveyUri) return
                    defaultLogger?.log(
                        this@SurveyWebViewFragment,
                        LogLevel.Error,
                        "Received error for request ${request.method} ${request.url}: " +
                                "${error.errorCode} - ${error.description}",
                        null
                    )
                    loadingState = LoadingState.Failed
                }

                override fun onReceivedHttpError(
                    view: WebView,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse
                ) {
                    // Same rule as onReceivedError: HTTP errors for sub-resources are ignored, and
                    // only the survey page URL counts.
                    if (request.url != surveyUri) return
                    defaultLogger?.log(
                        this@SurveyWebViewFragment,
                        LogLevel.Error,
                        "Received HTTP error for request ${request.method} ${request.url}: " +
                                "${errorResponse.statusCode} ${errorResponse.reasonPhrase}",
                        null
                    )
                    loadingState = LoadingState.Failed
                }
            }

            // Exposes WebAppInterface to the page as window.androidHandler; its methods are the
            // page's only way to signal readiness, step changes, completion and errors.
            addJavascriptInterface(
                WebAppInterface(),
                "androidHandler"
            )
        }
    }

    /**
     * Public so the retry listener can call it; it must run after onCreateView because it uses
     * viewLifecycleOwner and the loadingState setter needs contentStateManager.
     */
    fun fetchSurvey() {
        loadingState = LoadingState.Loading

        // The coroutine is tied to the view's lifecycle and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val databaseSurvey = try {
                surveyStore.fetchSurvey(surveyHref)
            } catch (throwable: Throwable) {
                throwable.rethrowIfCancellation()
                defaultLogger?.log(
                    this@SurveyWebViewFragment,
                    LogLevel.Error,
                    "Could not fetch survey from database",
                    throwable
                )
                loadingState = LoadingState.Failed
                return@launch
            }
            // Stops here if the view was destroyed during the database read, before any field or
            // WebView is touched.
            ensureActive()

            // A null from the store means the survey isn't cached locally, so it is fetched from
            // the server instead.
            if (databaseSurvey != null) {
                survey = databaseSurvey
                loadSurveyIntoWebView()
            } else {
                syncSurvey()
            }
        }
    }

    private suspend fun syncSurvey() {
        val surveyResponse = try {
            patternService.surveyVersion(surveyHref, false)
        } catch (throwable: Throwable) {
            throwable.rethrowIfCancellation()
            defaultLogger?.log(
                this,
                LogLevel.Error,
                "Could not fetch survey from server",
                throwable
            )
            loadingState = LoadingState.Failed
            return
        }

        currentCoroutineContext().ensureActive()
        // An unsuccessful response and a successful one with no body both end in the Failed state
        // after logging.
        if (surveyResponse.isSuccessful) {
            val surveyResponseBody = surveyResponse.body()
            if (surveyResponseBody != null) {
                // The page load starts first; the survey is then saved so the next fetchSurvey
                // finds it in the store, and its media is prefetched.
                survey = surveyResponseBody

                loadSurveyIntoWebView()

                surveyStore.saveSurvey(surveyResponseBody)
                surveyPreFetcher.preFetchSurveyMedia(surveyResponseBody)
            } else {
                defaultLogger?.log(
                    this,
                    LogLevel.Error,
                    "Server returned null body",
                    null
                )
                currentCoroutineContext().ensureActive()

                loadingState = LoadingState.Failed
            }
        } else {
            defaultLogger?.log(
                this,
                LogLevel.Error,
                "Could not fetch survey from server: $surveyResponse",
                null
            )
            // Checked before the state change so a cancelled coroutine never updates the view.
            currentCoroutineContext().ensureActive()

            loadingState = LoadingState.Failed
        }
    }


    private fun loadSurveyIntoWebView() {
        // Reset the injected flag before loading the survey so the survey data gets injected again.
        surveyInjected = false

        // Loading stays visible until the loadAndBuild callback in injectSurveyDataIfNeeded sets
        // Idle.
        loadingState = LoadingState.Loading

        // Only the bare page is loaded; the survey data follows later, once the page calls
        // readyForSurveyData.
        binding?.webview?.loadUrl(surveyUri.toString())
    }

    private fun loadAdditionalDataForSurveyIfNeeded() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Group member data is fetched only when the survey lists the groupMemberData feature;
            // otherwise additionalData keeps its earlier value.
            val requiredFeatures = survey?.requiredFeatures ?: emptyList()

            if (requiredFeatures.contains(ServerEnum.wrap(SurveyFeature.groupMemberData))) {
                loadGroupMemberData()
            }

            // The group member fetch may have suspended, so injection is skipped if the view has
            // since been destroyed.
            ensureActive()
            injectSurveyDataIfNeeded()
        }
    }

    private suspend fun loadGroupMemberData() {
        // With no active group member href, Error is recorded so the injection step that follows
        // shows the error view.
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value
        if (groupMemberHref == null) {
            defaultLogger?.log(
                this,
                LogLevel.Error,
                "Could not get HREF of active group member",
                null
            )
            additionalData.groupMember = AdditionalDataResult.Error
            return
        }

        // Loaded holds the raw response text, which is later placed unchanged into a JavaScript
        // call.
        additionalData.groupMember = try {
            val rawGroupMemberResponse =
                patternService.groupMemberAsRawResponseBody(groupMemberHref)
            // string() reads the whole body stream, which is why it runs on the IO dispatcher.
            val groupMemberJson = withContext(Dispatchers.IO) {
                rawGroupMemberResponse.string()
            }
            AdditionalDataResult.Loaded(groupMemberJson)
        } catch (throwable: Throwable) {
            throwable.rethrowIfCancellation()
            defaultLogger?.log(
                this,
                LogLevel.Error,
                "Could not fetch group member",
                throwable
            )
            AdditionalDataResult.Error
        }
    }

    /**
     * Returns false only for Error. For Loaded, the stored JSON text is passed as a literal
     * argument, so a body of {} runs window.irkSurvey.setGroupMember({}). NotNeeded injects
     * nothing and returns true.
     */
    private fun injectAdditionalDataIntoSurveyIfNeeded(): Boolean {
        when (val groupMember = additionalData.groupMember) {
            is AdditionalDataResult.Loaded<*> -> {
                binding?.webview?.evaluateJavascript(
                    "window.irkSurvey.setGroupMember(${groupMember.value})",
                    null
                )
            }

            is AdditionalDataResult.Error -> {
                return false
            }

            is AdditionalDataResult.NotNeeded -> {
                // No-op.
            }
        }

        return true
    }

    private fun injectSurveyDataIfNeeded() {
        // Only inject once per page load; the flag is reset whenever the survey is loaded again.
        if (surveyInjected) return

        binding?.webview?.evaluateJavascript("window.irkSurvey.setMediaShouldBeResolved(false)", null)

        // The theme is sent only when the active group member, its settings, appTheme and raw
        // value are all present, and it is placed inside single quotes.
        groupMemberSync.activeGroupMember?.groupAccessibleSettings?.appTheme?.rawValue?.let { theme ->
            binding?.webview?.evaluateJavascript("window.irkSurvey.setTheme('$theme')", null)
        }

        // On failure surveyInjected stays false; a retry reloads the page, whose
        // readyForSurveyData call fetches the group member again.
        if (!injectAdditionalDataIntoSurveyIfNeeded()) {
            loadingState = LoadingState.Failed
            return
        }

        // The survey's json is written with the injected mapper and inserted as a literal object;
        // with no survey loaded, {} is sent.
        val surveyJson = survey?.let { objectMapper.writeValueAsString(it.json) } ?: "{}"
        val measurements = partialResults

        // Null or empty partial results are sent as an empty array rather than serialized.
        val measurementsJson = if (measurements.isNullOrEmpty()) {
            "[]"
        } else {
            try {
                SharedObjectMapper.getInstance().writeValueAsString(measurements)
            } catch (e: JsonProcessingException) {
                defaultLogger?.log(
                    this@SurveyWebViewFragment,
                    LogLevel.Error,
                    "Error serializing measurements for survey load",
                    e
                )
                // Give up on loading in data.
                return
            }
        }

        // With no survey and no partial results, the script becomes
        // window.irkSurvey.loadAndBuild({}, []);. The callback runs once the script has been
        // evaluated and switches to the content view.
        binding?.webview?.evaluateJavascript(
            String.format(
                "window.irkSurvey.loadAndBuild(%s, %s);",
                surveyJson,
                measurementsJson
            )
        ) {
            loadingState = LoadingState.Idle
        }

        // Set as soon as the call is issued, before its callback, so another readyForSurveyData
        // during evaluation injects nothing.
        surveyInjected = true
    }

    private fun handleLink(uri: Uri?): Boolean {
        // Without an activity no link can be opened, so the WebView is left to load the URL
        // itself.
        val activity = activity ?: return false
        // Intercepts only links on the same host as surveyUri with path /link and a url parameter:
        // …/link?url=X opens X through deepLinkHandler. Every other URL, including the survey
        // page, loads normally, and nothing is intercepted when surveyUri has no host.
        if (uri != null && surveyUri.host != null &&
            surveyUri.host == uri.host &&
            uri.path == "/link" && uri.getQueryParameter("url") != null
        ) {
            val linkUri = Uri.parse(uri.getQueryParameter("url"))
            deepLinkHandler.openDeepLinkUrlOrStartViewIntent(activity, linkUri, true)
            return true
        }
        return false
    }

    /**
     * Get the measurements that the participant has entered so far from the web page
     * and send them to the listener.
     */
    private fun readSurveyResults(reason: ReadResultsReason) {
        // A read-only survey that finishes is closed without reading measurements, so
        // surveyResultMeasurements keeps whatever it held; step changes in read-only mode are
        // still read and saved.
        if (reason is ReadResultsReason.SurveyFinished &&
            presentationMode is SurveyPresentationMode.ReadOnly
        ) {
            finishSurvey(reason.completed)
            return
        }

        binding?.webview?.evaluateJavascript("window.irkSurvey.getMeasurements()") {
            // Any failure while decoding the page's result is logged locally and remotely and
            // shows the error dialog; closing that dialog clears the results and finishes the
            // survey as not completed.
            val measurements: List<Measurement> = try {
                val mapper = SharedObjectMapper.getInstance()
                // The result arrives as a JSON string literal that wraps the measurements JSON.
                val measurementsJson = mapper.readValue(it, String::class.java)
                mapper.readValue(measurementsJson, object : TypeReference<List<Measurement>>() {})
            } catch (throwable: Throwable) {
                defaultLogger?.log(
                    this,
                    LogLevel.Error,
                    "Error deserializing survey measurements",
                    throwable
                )
                Log.logRemote(SurveyException("Error deserializing survey measurements", throwable))
                showResultsErrorDialog()
                return@evaluateJavascript
            }

            // Fix source of all measurements.
            surveyResultMeasurements = measurements.map { measurement ->
                measurement.copy(sourceName = MeasurementSourceName.PatternAndroid.rawValue)
            }

            // The source is rewritten to PatternAndroid before the list is stored, so both
            // branches and later dialogs see the rewritten list.
            when (reason) {
                ReadResultsReason.StepChanged -> {
                    // Each step change hands the full current list to the host, not just the
                    // answers of the step that changed.
                    listener?.onSaveLocalSurveyResults(surveyResultMeasurements)
                }

                is ReadResultsReason.SurveyFinished -> {
                    val completed = reason.completed
                    // Checked before the dialog choices, so a completed survey with no
                    // measurements always ends in the error dialog, whatever the flags say.
                    if (completed && surveyResultMeasurements.isEmpty()) {
                        // If participants successfully complete a survey, we should have more than
                        // zero measurements. Notify devs if we've seen this problem occur.
                        val exception = SurveyException("Survey $surveyHref was completed with an empty measurement list")
                        defaultLogger?.log(this, LogLevel.Error, "Invalid survey completion", exception)
                        Log.logRemote(exception)
                        showResultsErrorDialog()
                        return@evaluateJavascript
                    }

                    // Not completed with savePartialResults opens the save/discard dialog, and
                    // that flag wins when both are set. Not completed with only
                    // isRequiredForTaskCompletion opens the required dialog. A completed survey,
                    // or an incomplete one with neither flag, finishes at once.
                    if (!completed && savePartialResults) {
                        showPartialResultsDialog()
                    } else if (!completed && isRequiredForTaskCompletion) {
                        showSurveyIsRequiredDialog()
                    } else {
                        finishSurvey(completed)
                    }
                }
            }
        }
    }

    /**
     * The positive button is Save; the choice arrives in onDialogClosed under
     * SAVE_PARTIAL_RESULTS_DIALOG_TAG.
     */
    private fun showPartialResultsDialog() {
        context?.let { context ->
            val dialog = GenericDialogFragment.Builder()
                .setTitle(context, R.string.save_partial_survey_results_title)
                .setMessage(context, R.string.save_partial_survey_results_message)
                .addPositiveButton(context, R.string.save)
                .addNegativeButton(context, R.string.discard)
                .build()
            DialogFragmentUtils.showAndListen(
                dialog,
                this,
                SAVE_PARTIAL_RESULTS_DIALOG_TAG
            )
        }
    }

    /**
     * Has only an OK button, and onDialogClosed handles this tag the same way whatever button is
     * reported.
     */
    private fun showResultsErrorDialog() {
        context?.let { context ->
            val dialog = GenericDialogFragment.Builder()
                .setTitle(context, R.string.survey_results_error_title)
                .setMessage(context, R.string.survey_results_error_message)
                .addOkButton()
                .build()
            DialogFragmentUtils.showAndListen(
                dialog,
                this,
                FINAL_ERROR_DIALOG_TAG
            )
        }
    }

    /**
     * Positive is Exit and negative is Go back; onDialogClosed resumes the page unless Exit was
     * chosen.
     */
    private fun showSurveyIsRequiredDialog() {
        context?.let { context ->
            val dialog =
                GenericDialogFragment.Builder()
                    .setTitle(context, R.string.exit_task_dialog_title)
                    .setMessage(context, R.string.survey_is_required_to_complete_task_dialog_message)
                    .addPositiveButton(getString(R.string.exit))
                    .addNegativeButton(getString(R.string.go_back))
                    .build()
            DialogFragmentUtils.showAndListen(
                dialog,
                this,
                SURVEY_REQUIRED_FOR_TASK_COMPLETION_DIALOG_TAG
            )
        }
    }

    private fun finishSurvey(completed: Boolean) {
        // Ad hoc tasks are created only for a completed survey shown in Interactive mode.
        if (completed && presentationMode == SurveyPresentationMode.Interactive) {
            extractAdHocTasksFromMeasurements()
        }
        // Uses the loaded survey's href, or an empty string if none was loaded yet, for example
        // when back is pressed before loading ends; readyForDismissal is always true from here.
        listener?.onSaveSurveyResults(survey?.href ?: "", completed, surveyResultMeasurements, true)
    }

    /**
     * Search the survey results for any completed ad hoc tasks. If there are completed ad hoc tasks,
     * find their templates, and complete them.
     */
    private fun extractAdHocTasksFromMeasurements() {
        // Returns without creating tasks when there is no user, no measurement, or the adHocTasks
        // feature is off for the group member.
        val user = userSync.blockingLatest() ?: return
        if (surveyResultMeasurements.isEmpty() || !groupMemberSync.hasFeature(UserFeature.adHocTasks)) {
            return
        }

        val activePlan = planSync.activePlan
        val activities = activePlan?.activities ?: emptyList()

        // Each measurement can complete at most one task. With results [bpSystolic, bpDiastolic,
        // weight], one checkBP task gets both pressure values and one checkWeight task gets the
        // weight, while the diastolic entry on its own falls into the else branch and is skipped.
        for (measurement in surveyResultMeasurements) {
            val measurementsToAssociateWithTask = mutableListOf(measurement)
            val (taskType, activityType) = when (measurement.type.knownOrNull) {
                // Measurement types whose tasks have ad hoc templates
                MeasurementType.bloodGlucose -> (TaskType.checkBG to ActivityType.checkBG)
                MeasurementType.heartRate -> (TaskType.checkHR to ActivityType.checkHR)
                MeasurementType.weight -> (TaskType.checkWeight to ActivityType.checkWeight)
                MeasurementType.bodyTemp -> (TaskType.takeTemperature to ActivityType.takeTemperature)
                // Pairs the systolic value with the first diastolic measurement in the results; a
                // systolic value without one creates no task.
                MeasurementType.bpSystolic -> {
                    // Diastolic won't appear in the ad hoc matching loop, so find it here and add it.
                    val diastolicMeasurement = surveyResultMeasurements.firstOrNull { it.type.matches(MeasurementType.bpDiastolic) }
                    if (diastolicMeasurement == null) {
                        defaultLogger?.log(
                            this,
                            LogLevel.Warn,
                            "Found systolic measurement without a matching diastolic measurement in survey results",
                            null
                        )
                        continue
                    }
                    measurementsToAssociateWithTask.add(diastolicMeasurement)
                    (TaskType.checkBP to ActivityType.checkBP)
                }
                else -> continue
            }
            // With no activities in the active plan, or no active plan, no measurement can match,
            // so each one is skipped.
            val activitiesToProcess = activities.takeIf { it.isNotEmpty() }
                ?: continue

            // Only an activity of the same type that is purely ad hoc qualifies; the template list
            // is read afresh for each match.
            for (activity in activitiesToProcess) {
                // Find matching ad hoc activity.
                if (activity.type.matches(activityType) && activity.isPurelyAdHoc) {
                    // Find ad hoc template matching the task type.
                    val templates = adHocTaskTemplateSync.blockingLatest() ?: emptyList()
                    val adHocTemplate = templates.firstOrNull { it.type.matches(taskType) }
                    if (adHocTemplate == null) {
                        defaultLogger?.log(
                            this,
                            LogLevel.Warn,
                            "Could not find a matching template for task type: ${taskType.name}",
                            null
                        )
                        break
                    }

                    // Create a new task from the template for this user.
                    val newTask = adHocTaskFactory.createTaskFromTemplate(adHocTemplate, user)

                    // Complete the new task.
                    taskUpdater.completeTask(
                        newTask.copy(
                            skipCompletionDialog = adHocTasksSkipCompletionDialog
                        ),
                        measurementsToAssociateWithTask,
                        AnalyticsLogger.TaskEventFromLocation.adHoc
                    )
                    // Stops at the first matching activity, so several matching activities still
                    // yield one task per measurement; a missing template also ends the search for
                    // this measurement.
                    break
                }
            }
        }
    }

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        when (tag) {
            // Any result other than Positive clears the measurements and tells the host to discard
            // local results, so the survey then finishes as not completed with an empty list. Save
            // keeps the list, which finishSurvey passes on.
            SAVE_PARTIAL_RESULTS_DIALOG_TAG -> {
                if (clickedButtonId != DialogButtonId.Positive) {
                    surveyResultMeasurements = emptyList()
                    listener?.onDiscardLocalSurveyResults()
                }
                finishSurvey(false)
            }

            // Clears the results before finishing, so the host always receives an empty list with
            // completed false.
            FINAL_ERROR_DIALOG_TAG -> {
                surveyResultMeasurements = emptyList()
                finishSurvey(false)
            }

            // Exit discards the results but does not call finishSurvey. Go back tells the page to
            // continue from where the participant cancelled. Other tags are ignored.
            SURVEY_REQUIRED_FOR_TASK_COMPLETION_DIALOG_TAG -> {
                if (clickedButtonId == DialogButtonId.Positive) {
                    surveyResultMeasurements = emptyList()
                    listener?.onDiscardLocalSurveyResults()
                } else {
                    binding?.webview?.evaluateJavascript("window.irkSurvey.resumeSurveyAfterCancel()", null)
                }
            }
        }
    }

    /**
     * Contract the hosting context must implement to receive results; onAttach picks it up from
     * the context.
     */
    interface Listener {
        fun onSaveSurveyResults(
            href: String,
            completed: Boolean,
            measurements: List<Measurement>,
            readyForDismissal: Boolean
        )
        fun onSaveLocalSurveyResults(measurements: List<Measurement>)
        fun onDiscardLocalSurveyResults()
    }

    /**
     * Idle shows the web content, Loading the default spinner, and Failed the loading error with
     * retry enabled.
     */
    private enum class LoadingState {
        Idle, Loading, Failed
    }

    /**
     * Why measurements are read: StepChanged saves them locally, and SurveyFinished carries
     * whether the page reported completion.
     */
    private sealed class ReadResultsReason {
        object StepChanged : ReadResultsReason()
        data class SurveyFinished(val completed: Boolean) : ReadResultsReason()
    }

    /**
     * Holds extra data fetched for the page; group member data is the only kind.
     */
    private data class AdditionalData(
        var groupMember: AdditionalDataResult = AdditionalDataResult.NotNeeded,
    )

    /**
     * NotNeeded skips injection, Loaded carries the raw JSON text to inject, and Error makes
     * injection fail.
     */
    private sealed class AdditionalDataResult {
        object NotNeeded : AdditionalDataResult()
        data class Loaded<T>(val value: T) : AdditionalDataResult()
        object Error : AdditionalDataResult()
    }

    /**
     * JavaScript Interface class to allow web code to communicate with Java.
     */
    private inner class WebAppInterface {
        /**
         * JavascriptInterface methods run on a WebView background thread, so each handler posts
         * its work to the view's thread; the readyForSurveyData argument is not used.
         */
        @android.webkit.JavascriptInterface
        fun readyForSurveyData(ready: String) {
            binding?.webview?.post {
                loadAdditionalDataForSurveyIfNeeded()
            }
        }

        @android.webkit.JavascriptInterface
        fun stepChanged(index: String) {
            binding?.webview?.post {
                readSurveyResults(ReadResultsReason.StepChanged)
            }
        }

        @JavascriptInterface
        fun completeSurvey(completed: String) {
            // The text true in any case counts as completed; anything else, including false, is
            // not completed. It is parsed before posting.
            val isCompleted = completed.equals("true", true)
            binding?.webview?.post {
                readSurveyResults(ReadResultsReason.SurveyFinished(isCompleted))
            }
        }

        @JavascriptInterface
        fun error(error: String) {
            // Runs on the bridge thread and only logs, locally and remotely; the survey state and
            // view are left as they are.
            defaultLogger?.log(
                this@SurveyWebViewFragment,
                LogLevel.Error,
                "Received error from Survey UI: $error",
                null
            )
            Log.logRemote(SurveyException("Received error from Survey UI: $error"))
        }
    }

    /**
     * Wraps survey failures so they can be sent to Log.logRemote with a message and an optional
     * cause.
     */
    private class SurveyException: Exception {
        constructor(message: String) : super(message)
        constructor(message: String, cause: Throwable) : super(message, cause)
    }

    /**
     * Argument keys shared by newInstance and onCreate, plus dialog tags that onDialogClosed uses
     * to tell the three dialogs apart.
     */
    companion object {
        private const val ARG_SURVEY_HREF = "ARG_SURVEY_HREF"
        private const val ARG_SAVE_PARTIAL_RESULTS = "ARG_SAVE_PARTIAL_RESULTS"
        private const val ARG_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG = "ARG_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG"
        private const val ARG_PRESENTATION_MODE = "ARG_PRESENTATION_MODE"
        private const val ARG_PARTIAL_RESULTS = "ARG_PARTIAL_RESULTS"
        private const val ARG_IS_REQUIRED_FOR_TASK_COMPLETION = "ARG_IS_REQUIRED_FOR_TASK_COMPLETION"

        private const val SAVE_PARTIAL_RESULTS_DIALOG_TAG = "SAVE_PARTIAL_RESULTS_DIALOG_TAG"
        private const val FINAL_ERROR_DIALOG_TAG = "FINAL_ERROR_DIALOG_TAG"
        private const val SURVEY_REQUIRED_FOR_TASK_COMPLETION_DIALOG_TAG = "SURVEY_REQUIRED_FOR_TASK_COMPLETION_DIALOG_TAG"

        /**
         * Puts every setting into the arguments Bundle read by onCreate, so the values are
         * restored if the fragment is recreated.
         */
        fun newInstance(
            surveyHref: String,
            savePartialResults: Boolean,
            adHocTasksSkipCompletionDialog: Boolean = false,
            presentationMode: SurveyPresentationMode = SurveyPresentationMode.Interactive,
            partialResults: List<Measurement>? = null,
            isRequiredForTaskCompletion: Boolean = false,
        ): SurveyWebViewFragment {
            val newFragment = SurveyWebViewFragment()
            val arguments = Bundle()
            arguments.putString(ARG_SURVEY_HREF, surveyHref)
            arguments.putBoolean(ARG_SAVE_PARTIAL_RESULTS, savePartialResults)
            arguments.putBoolean(ARG_AD_HOC_TASKS_SKIP_COMPLETION_DIALOG, adHocTasksSkipCompletionDialog)
            arguments.putSerializable(ARG_PRESENTATION_MODE, presentationMode)
            // The list is copied into an ArrayList for putParcelableArrayList; when it is null
            // nothing is stored and onCreate reads null.
            partialResults?.let { arguments.putParcelableArrayList(ARG_PARTIAL_RESULTS, ArrayList(it)) }
            arguments.putBoolean(ARG_IS_REQUIRED_FOR_TASK_COMPLETION, isRequiredForTaskCompletion)
            newFragment.arguments = arguments
            return newFragment
        }
    }
}
