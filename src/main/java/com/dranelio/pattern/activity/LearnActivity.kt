/*
 * Shows a content library as a list: the top level fetches and searches the library for the active
 * group member, and nested screens show a category's children. The query, the path of category
 * uuids from the top level and the parent item are kept by the state delegates, so they survive
 * recreation. Fetches run as coroutines and feed their outcome through setState, which drives both
 * the adapter and the ContentStateManager. Sync listeners re-fetch the library and walk the path
 * again; if the path no longer resolves, a dialog is shown and closing it finishes the screen.
 * Tapping an item opens a screen that depends on its type and queues background work that reports
 * the view.
 */
package com.dranelio.pattern.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.content.TextContentActivity
import com.dranelio.pattern.activity.exercise.ExerciseInstructionsActivity
import com.dranelio.pattern.adapter.LearnAdapter
import com.dranelio.pattern.adapter.LearnViewHolder
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityLearnBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.adding
import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.extension.collectUpdatesWhileStarted
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.media.UserMediaOpenHandler
import com.dranelio.pattern.model.content.Content
import com.dranelio.pattern.model.content.UserContentItem
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.updater.BaseUpdater
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.routing.DeepLinkHandler
import com.dranelio.pattern.util.TransitionUtils
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import com.dranelio.pattern.worker.TrackContentViewWorker
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import org.threeten.bp.Duration

/**
 * Implements UserMediaOpenHandler through the two download overrides below, listens for dialog
 * closes so the lost-access dialog can end the screen, and gets state save and restore from the
 * delegated StatefulInstance.
 */
class LearnActivity : BaseAuthenticatedActivity(), UserMediaOpenHandler, OnDialogClosedListener,
    StatefulInstance by statefulInstance() {

    @Inject internal lateinit var analyticsLogger: AnalyticsLogger
    @Inject internal lateinit var patternService: PatternService
    @Inject @Named("downloadProgressTracking") internal lateinit var httpClient: OkHttpClient
    @Inject internal lateinit var groupMemberSync: GroupMemberSync
    @Inject internal lateinit var planSync: PlanSync
    @Inject internal lateinit var deepLinkHandler: DeepLinkHandler

    private lateinit var binding: ActivityLearnBinding
    private lateinit var contentStateManager: ContentStateManager

    private val learnAdapter = LearnAdapter()

    /**
     * Kept by the state delegate and only written inside this class; an empty string means no
     * search filter.
     */
    internal var query: String by state("")
        private set

    /**
     * Uuids of the categories opened from the top-level list down to this screen, in order; empty
     * at the top level. It decides action bar, plan header and search bar visibility, and it is
     * walked by getContentForPath on every refresh.
     */
    private var path: ArrayList<String> by state(SerializableBundler<ArrayList<String>>(), ArrayList())
    // Null if at top level
    private var parent: UserContentItem? by nullableState(ParcelableBundler<UserContentItem>())
    /**
     * Not held by a state delegate, so it is read from the intent only on first creation and is
     * consumed by the first Results state.
     */
    private var contentItemUuidToOpen: String? = null
    /**
     * Plain field, so after recreation it starts again as Loading, which lets onResume refill a
     * nested screen from the restored parent.
     */
    private var state: SearchState = SearchState.Loading

    /**
     * One case for each screen mode; Results may also show the banner that signals content changed
     * during a sync.
     */
    internal sealed class SearchState {
        data object Loading: SearchState()
        data class Results(
            val content: List<UserContentItem>,
            val showUpdateBanner: Boolean = false,
        ): SearchState()
        data class NoResults(@StringRes val message: Int): SearchState()
        data class Failed(@StringRes val message: Int): SearchState()
    }

    /**
     * Only performSearch jobs are stored here; refreshContent jobs are not, so they are not
     * cancelled by a new search or by onStop.
     */
    private var currentSearch: Job? = null
    override var currentMediaDownloadCall: Call? = null
    override val httpClientForDownload: OkHttpClient
        get() = httpClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Application.instance.coreComponent.inject(this)

        binding = ActivityLearnBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analyticsLogger.logOpenActivity(this)

        val intent = intent
        // Intent extras are read only on first creation; on recreation the delegates restore the
        // saved values instead.
        if (savedInstanceState == null && intent != null) {
            query = intent.getStringExtra(EXTRA_QUERY) ?: ""
            path = intent.getStringArrayListExtra(EXTRA_PATH) ?: arrayListOf()
            // API levels above 33 use the class-typed overload, and lower levels use the
            // deprecated untyped one.
            parent = if (Build.VERSION.SDK_INT > 33) {
                intent.getParcelableExtra(EXTRA_ROOT_CONTENT_ITEM, UserContentItem::class.java)
            } else {
                @Suppress("deprecation")
                intent.getParcelableExtra(EXTRA_ROOT_CONTENT_ITEM)
            }
            contentItemUuidToOpen = intent.getStringExtra(EXTRA_AUTO_OPEN_CONTENT_ITEM_UUID)
        } else if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }

        parent?.content?.let { title = it.title }
        // The plan header appears only on the top-level screen.
        binding.planHeaderFragment.visibility = if (path.isNotEmpty()) View.GONE else View.VISIBLE

        setUpActionBar()
        setUpRecyclerView()

        contentStateManager= ContentStateManager(binding.resultsContainer)
        // The retry listener holds the activity only weakly, and a retry searches at once without
        // the throttle delay.
        val weakThis = WeakReference(this)
        contentStateManager.setRetryListener { weakThis.get()?.performSearch(false) }

        if (parent == null) {
            analyticsLogger.logEvent(AnalyticsLogger.EventKey.Education)
        } else {
            analyticsLogger.logEvent(AnalyticsLogger.EventKey.EducationViewCategory, parent)
        }

        binding.searchClearBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) = onSearchClearClick()
        })

        // The saved query is set before the watcher is added, so restoring it does not start a
        // throttled search.
        binding.searchField.setText(query)
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) = onSearchFieldChanged()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // A change of active group member refreshes without the banner, while finished group
        // member or plan syncs refresh with it.
        groupMemberSync.activeGroupMemberHref.collectUpdatesWhileStarted(this) { refreshContent(false) }
        groupMemberSync.addListener(this, SyncManager.Listener { refreshContent(true) })
        planSync.addListener(this, SyncManager.Listener { refreshContent(true) })
    }

    override fun onResume() {
        super.onResume()

        // A nested screen shows its parent's children straight away with no request, unless a list
        // is already shown. The top level searches without the throttle delay.
        val p = parent
        if (p != null) {
            if (state is SearchState.Loading) setState(SearchState.Results(p.children))
        } else {
            // This runs on every resume, so the top level shows Loading and re-fetches each time
            // it returns to the foreground.
            performSearch(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // A pending search is dropped while the screen is not visible, so its result is never
        // applied to a stopped activity.
        currentSearch?.cancel()
        currentSearch = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUpActionBar() {
        val actionBar = supportActionBar ?: return

        // Nested screens show an up arrow and move the action bar's shadow onto the search bar;
        // the top level hides the action bar.
        if (path.isNotEmpty()) {
            actionBar.setDisplayHomeAsUpEnabled(true)

            // Hand the action bar's elevation over to the search bar.
            ViewCompat.setElevation(binding.searchBar, actionBar.elevation)
            actionBar.elevation = 0f
        } else {
            actionBar.hide()
        }
        // The search bar is hidden on any screen that has a parent item, so only the top level can
        // change the query.
        binding.searchBar.visibility = if (parent != null) View.GONE else View.VISIBLE
    }

    private fun setUpRecyclerView() {
        binding.cardList.layoutManager = LinearLayoutManager(this)
        binding.cardList.adapter = learnAdapter
        // Cards are told when they enter and leave the window; views whose holder is not a
        // LearnViewHolder are ignored.
        binding.cardList.addOnChildAttachStateChangeListener(object: RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                (binding.cardList.getChildViewHolder(view) as? LearnViewHolder)?.onAppear()
            }
            override fun onChildViewDetachedFromWindow(view: View) {
                (binding.cardList.getChildViewHolder(view) as? LearnViewHolder)?.onDisappear()
            }
        })

        // The click position indexes the adapter's current list, which setState replaces.
        RecyclerViewItemClickSupport.addTo(binding.cardList).setOnItemClickListener { _, position, _ ->
            handleSelectedContentItem(learnAdapter.userContentItems[position])
        }
    }

    /**
     * The adapter list is cleared first, so Loading, NoResults and Failed never show stale items.
     * The banner's visibility changes only in the Results case. Every Results state tries the
     * pending auto-open, but that uuid is consumed once.
     */
    internal fun setState(state: SearchState) {
        this.state = state
        learnAdapter.userContentItems = emptyList()
        when (state) {
            is SearchState.Loading -> contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
            is SearchState.NoResults -> contentStateManager.setState(ContentStateManager.State.empty(getString(state.message), null))
            is SearchState.Failed -> contentStateManager.setState(ContentStateManager.State.error(getString(state.message), allowRetry = true))

            is SearchState.Results -> {
                learnAdapter.userContentItems = state.content
                binding.updatedContentBanner.visibility = if (state.showUpdateBanner) View.VISIBLE else View.GONE
                contentStateManager.setState(ContentStateManager.State.content())
                autoOpenContentItemIfNeeded(state.content)
            }
        }
    }

    internal suspend fun performContentLibraryRequest(groupMemberHref: String): ApiResult<List<UserContentItem>> {
        // A blank query is sent as null, so for example "  " fetches the unfiltered library.
        return patternService.contentLibrary(groupMemberHref, query.ifBlank { null })
    }

    internal fun performSearch(delayed: Boolean) {
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value
        // Without an active group member no request is made and the empty-list message is shown at
        // once.
        if (groupMemberHref == null) {
            setState(SearchState.NoResults(R.string.learn_empty_list))
            return
        }

        setState(SearchState.Loading)

        // Each call cancels the previous job. With keystrokes 100 ms apart, typing "abc" at 0, 100
        // and 200 ms restarts the 200 ms delay each time, so one request, for "abc", starts at 400
        // ms.
        currentSearch?.cancel()
        currentSearch = lifecycleScope.launch {
            if (delayed) delay(SEARCH_THROTTLE_INTERVAL.toMillis())

            // Stops here if a newer search or onStop cancelled the job during the delay.
            ensureActive()

            val response = performContentLibraryRequest(groupMemberHref)

            // Checked again after the request, so a response for an outdated query is dropped and
            // not shown.
            ensureActive()

            when (response) {
                is ApiResult.Success -> {
                    val content = response.data
                    if (content.isNotEmpty()) {
                        setState(SearchState.Results(content))
                    } else {
                        // The message depends on whether a query was typed; a whitespace-only
                        // query counts as typed, although it was sent as null.
                        if (query.isEmpty()) {
                            setState(SearchState.NoResults(R.string.learn_empty_list))
                        } else {
                            setState(SearchState.NoResults(R.string.learn_empty_search_results))
                        }
                    }
                }
                is ApiResult.AnyError -> {
                    val error = response.error
                    defaultLogger?.log(this@LearnActivity, LogLevel.Error, "Could not fetch content", error)
                    setState(SearchState.Failed(R.string.learn_network_error))
                }
            }
        }
    }

    /**
     * Re-fetches with the current query but shows no Loading state, and on error only logs, so the
     * shown list stays in place.
     */
    private fun refreshContent(showUpdateBanner: Boolean) {
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value ?: return
        lifecycleScope.launch {
            val response = performContentLibraryRequest(groupMemberHref)

            ensureActive()

            when (response) {
                is ApiResult.Success -> {
                    // A null result means some category in the path is missing from the fresh
                    // library, which is treated as lost access.
                    getContentForPath(response.data)?.let { content ->
                        setState(SearchState.Results(content, showUpdateBanner))
                    } ?: displayLostAccessDialog()
                }
                is ApiResult.AnyError -> {
                    val error = response.error
                    defaultLogger?.log(this@LearnActivity, LogLevel.Error, "Could not fetch content for refresh", error)
                }
            }
        }
    }

    /**
     * Walks the path one level at a time. With path ["a","b"] it finds "a" in the top list, takes
     * its children, finds "b" there and returns b's children. If either is missing it returns
     * null, and an empty path returns the list unchanged.
     */
    private fun getContentForPath(content: List<UserContentItem>): List<UserContentItem>? {
        var currentContent: List<UserContentItem> = content
        path.forEach { pathUuid ->
            val nextParent: UserContentItem = currentContent.find { it.uuid == pathUuid } ?: return null
            currentContent = nextParent.children
        }
        return currentContent
    }

    private fun displayLostAccessDialog() {
        // Several refreshes can fail the path check, so an existing dialog with this tag stops a
        // second one from being added.
        if (supportFragmentManager.findFragmentByTag(LOST_ACCESS_DIALOG_TAG) != null) return
        DialogFragmentUtils.showAndListen(
            GenericDialogFragment.Builder()
                .setTitle(this, R.string.learn_lost_acccess_dialog)
                .addOkButton()
                .setCancelable(false)
                .build(),
            this,
            LOST_ACCESS_DIALOG_TAG
        )
    }

    /**
     * Dispatches on the item's known type. Each branch runs only when its payload is present, and
     * only then does it log the analytics event and queue view tracking. Types that are not known
     * are only logged as a warning.
     */
    private fun handleSelectedContentItem(contentItem: UserContentItem) {
        val contentItemContent = contentItem.content
        val contentItemContentSurvey = contentItem.survey
        val fullMediaLink = contentItemContent?.fullMediaLink
        val sharedElement = binding.navView

        when (contentItem.type.knownOrNull) {
            Content.Type.category -> {
                if (contentItemContent != null) {
                    // Opens another instance of this screen with the same query, the path extended
                    // by this item's uuid, and this item as the parent.
                    TransitionUtils.startActivitySliding(this, sharedElement, newIntent(this, query, path.adding(listOf(contentItem.uuid)), contentItem, null))
                }
            }
            Content.Type.youTube -> {
                if (contentItemContent != null && contentItemContent.videoId != null) {
                    TransitionUtils.startActivitySliding(this, sharedElement, YouTubeWebViewPlayerActivity.newIntent(this, contentItemContent.videoId, null, true))
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.EducationViewItem, contentItemContent, null)
                    trackContentView(contentItem)
                }
            }
            Content.Type.webLink -> {
                if (contentItemContent != null) {
                    val url = contentItemContent.url
                    val uri = Uri.parse(url)
                    // The deep link handler is tried first; a URL it does not handle opens in a
                    // Custom Tab.
                    val handledUrl = deepLinkHandler.openDeepLinkUrl(context = this, url = uri, animated = false)
                    if (!handledUrl) {
                        val launcher = CustomTabsIntent.Builder().build()
                        launcher.launchUrl(this, Uri.parse(contentItemContent.url))
                    }
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.EducationViewItem, contentItemContent, null)
                    trackContentView(contentItem)
                }
            }
            Content.Type.plainText -> {
                if (contentItemContent != null) {
                    startActivity(TextContentActivity.newIntent(this, contentItemContent))
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.EducationViewItem, contentItemContent, null)
                    trackContentView(contentItem)
                }
            }
            Content.Type.survey -> {
                val href = contentItemContentSurvey?.href
                if (href != null) {
                    startActivity(SurveyWebViewActivity.newIntent(
                        this,
                        href,
                        false,
                        false,
                        SurveyPresentationMode.Interactive,
                        null
                    ))
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.EducationViewItem, contentItemContent, null)
                    trackContentView(contentItem)
                }
            }
            Content.Type.exercise -> {
                if (contentItemContent != null && contentItemContent.exercise != null) {
                    startActivity(ExerciseInstructionsActivity.newIntent(this, contentItemContent.exercise))
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.EducationViewItem, contentItemContent, null)
                    trackContentView(contentItem)
                }
            }
            // Image and media items share one branch that downloads the full media link before
            // opening it.
            Content.Type.image,
            Content.Type.media -> {
                if (contentItemContent != null && fullMediaLink != null) {
                    downloadAndOpenMedia(fullMediaLink)
                    analyticsLogger.logEvent(AnalyticsLogger.EventKey.EducationViewItem, contentItemContent, null)
                    trackContentView(contentItem)
                }
            }
            else -> defaultLogger?.log(this, LogLevel.Warn, "Unsupported content type: ${contentItem.type}", null)
        }
    }

    /**
     * Reports the view to the server in the background; the work waits for a network and retries.
     */
    private fun trackContentView(contentItem: UserContentItem) {
        // Without an active group member the view is not reported.
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value ?: return
        // Requires a network through the shared constraints and carries the group member href and
        // the item uuid as input data.
        val workRequest = OneTimeWorkRequest.Builder(TrackContentViewWorker::class.java)
            .setConstraints(BaseUpdater.networkRequiredConstraints)
            .setInputData(TrackContentViewWorker.InputData(groupMemberHref, contentItem.uuid).toWorkInputData())
            .buildForPattern()
        WorkManager.getInstance(this).enqueue(workRequest)
    }

    private fun autoOpenContentItemIfNeeded(content: List<UserContentItem>) {
        // Cleared before opening, so later Results states cannot open the item again, even when
        // the uuid was not found.
        val uuid = contentItemUuidToOpen ?: return
        contentItemUuidToOpen = null
        autoOpenContentItem(uuid, content)
    }

    /**
     * Depth-first search that checks an item, then all of its descendants, before moving to its
     * next sibling. For [A(children B), C], looking for C checks A, then B, then C. Only the first
     * match is opened.
     */
    private fun autoOpenContentItem(uuid: String, content: List<UserContentItem>): Boolean {
        content.forEach { contentItem ->
            if (contentItem.uuid == uuid) {
                handleSelectedContentItem(contentItem)
                return true
            } else if (autoOpenContentItem(uuid, contentItem.children)) {
                return true
            }
        }
        return false
    }

    private fun onSearchFieldChanged() {
        // Every text change stores the query and starts a throttled search.
        query = binding.searchField.text.toString()
        performSearch(true)
    }

    private fun onSearchClearClick() {
        analyticsLogger.logTap(this, findViewById(R.id.searchClearBtn))
        // Clearing the text fires the watcher, which runs a throttled search with an empty query.
        binding.searchField.setText("")
    }

    /**
     * Any button that closes the lost-access dialog finishes the screen; other dialogs are
     * ignored.
     */
    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        if (tag == LOST_ACCESS_DIALOG_TAG) {
            finish()
        }
    }

    companion object {

        private const val LOST_ACCESS_DIALOG_TAG = "LOST_ACCESS_DIALOG_TAG"

        /**
         * Extra keys are prefixed with the class name so they cannot clash with other extras in
         * the same intent.
         */
        private val EXTRA_QUERY = "${LearnActivity::class.java.name}.EXTRA_QUERY"
        private val EXTRA_PATH = "${LearnActivity::class.java.name}.EXTRA_PATH"
        private val EXTRA_ROOT_CONTENT_ITEM = "${LearnActivity::class.java.name}.EXTRA_ROOT_CONTENT_ITEM"
        private val EXTRA_AUTO_OPEN_CONTENT_ITEM_UUID = "${LearnActivity::class.java.name}.EXTRA_AUTO_OPEN_CONTENT_ITEM_UUID"

        /**
         * Delay before a search started from typing; searches from resume and retry skip it.
         */
        internal val SEARCH_THROTTLE_INTERVAL = Duration.ofMillis(200)

        @Suppress("unused")  // API
        @JvmStatic
        fun newIntent(
            context: Context,
            query: String = "",
            path: List<String> = emptyList(),
            rootContentItem: UserContentItem? = null,
            autoOpenContentItemUuid: String? = null,
        ) = Intent(context, LearnActivity::class.java).apply {
            // The path is copied into an ArrayList because the extra is read back with
            // getStringArrayListExtra. A null root item gives a null parent, which opens the top
            // level.
            putExtra(EXTRA_QUERY, query)
            putExtra(EXTRA_PATH, ArrayList(path))
            putExtra(EXTRA_ROOT_CONTENT_ITEM, rootContentItem)
            putExtra(EXTRA_AUTO_OPEN_CONTENT_ITEM_UUID, autoOpenContentItemUuid)
        }

    }

}
