/*
 * Shows a task history screen for the active group member, at top level or at a nested level
 * picked by a HistoryBuilder. The builder comes from the launching intent or from saved state, and
 * it creates the producers that turn a HistoryContext into adapter items. loadData reads tasks
 * from the local TaskStore and biometric types from the server into that context, then produces
 * items on a background dispatcher. syncTasks first pulls task history from the server and then
 * calls loadData again; each of the two replaces its job and cancels the one before. Taps and
 * adapter callbacks become HistoryActions, which navigate, drill down, open media or tasks, or
 * change context values and rebuild the items.
 */
package com.dranelio.pattern.activity.history

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.activity.BaseAuthenticatedActivity
import com.dranelio.pattern.activity.NotificationTaskFinderActivity
import com.dranelio.pattern.adapter.history.HistoryAdapter
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.core.history.HistoryApiClient as PHTHistoryApiClient
import com.dranelio.pattern.core.history.HistoryConverters as PHTHistoryConverters
import com.dranelio.pattern.core.history.HistoryFormatters as PHTHistoryFormatters
import com.dranelio.pattern.core.history.HistoryStrings as PHTHistoryStrings
import com.dranelio.pattern.core.history.HistoryTheme as PHTHistoryTheme
import com.dranelio.pattern.databinding.ActivityHistoryBinding
import com.dranelio.pattern.extension.collectUpdatesWhileStarted
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.feature.home.HomeActivityLauncher
import com.dranelio.pattern.media.UserMediaOpenHandler
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.ActivityUtils
import com.dranelio.pattern.util.TransitionUtils
import com.dranelio.pattern.view.ConditionalDividerItemDecoration
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.history.HistoryAction
import health.pattern.mobile.core.history.HistoryContext
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.history.item.HistoryItem
import health.pattern.mobile.core.history.item.data.HistoryDataRowType
import health.pattern.mobile.core.history.producer.HistoryItemProducer
import health.pattern.mobile.core.history.resource.HistoryResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.JacksonJsonMapper
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient

class HistoryActivity : BaseAuthenticatedActivity(), UserMediaOpenHandler, StatefulInstance by statefulInstance() {
    private lateinit var binding: ActivityHistoryBinding

    private lateinit var dividerItemDecoration: ConditionalDividerItemDecoration

    private lateinit var contentStateManager: ContentStateManager

    private lateinit var historyItemProducers: List<HistoryItemProducer>

    /**
     * Last loaded context, or null before the first load and after a group member switch; onResume
     * reloads while it is null and setContextCustomValue does nothing.
     */
    private var historyContext: HistoryContext? = null

    /**
     * Job that loads from the store or rebuilds items; loadData cancels it before replacing it,
     * while setContextCustomValue waits for it instead.
     */
    private var taskLoadingJob: Job? = null

    /**
     * Running server sync, cancelled and replaced by each syncTasks call.
     */
    private var taskSyncJob: Job? = null

    override var currentMediaDownloadCall: Call? = null

    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync

    @Inject
    internal lateinit var homeActivityLauncher: HomeActivityLauncher

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var planSync: PlanSync

    @Inject
    internal lateinit var taskStore: TaskStore

    @Inject
    internal lateinit var taskUpdater: TaskUpdater

    @Inject
    internal lateinit var userSync: UserSync

    /**
     * Named client returned by httpClientForDownload for media downloads.
     */
    @Inject
    @field:Named("downloadProgressTracking")
    internal lateinit var httpClient: OkHttpClient

    @Inject
    internal lateinit var objectMapper: ObjectMapper

    /**
     * Kept through StatefulInstance with SerializableBundler, so saveInstanceState and
     * restoreInstanceState carry it across recreation; onCreate sets or restores it before it is
     * read.
     */
    private var builder: HistoryBuilder by lateInitState(SerializableBundler())

    /**
     * Built at construction with the activity's lifecycleScope, before onCreate runs.
     */
    private val historyAdapter = HistoryAdapter(lifecycleScope)

    /**
     * Set by the TaskUpdater listener, read and cleared in onResume.
     */
    private var taskWasRecentlyCompleted = false

    private val isTopLevel: Boolean
        get() = builder is HistoryBuilder.Top

    override val httpClientForDownload: OkHttpClient
        get() = httpClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before anything touches the @Inject fields below.
        Application.instance.coreComponent.inject(this)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null && intent != null) {
            // API 34 and above use the typed getSerializableExtra overload; API 33 and below use
            // the deprecated call with a safe cast.
            val intentBuilder = if (Build.VERSION.SDK_INT > 33) {
                intent.getSerializableExtra(EXTRA_BUILDER, HistoryBuilder::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_BUILDER) as? HistoryBuilder
            }
            // A missing extra, or one of another type, falls back to the top-level history.
            builder = intentBuilder ?: HistoryBuilder.Top
        } else if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }
        // The plan header is shown only on the top-level screen.
        binding.planHeaderFragment.isGone = !isTopLevel
        setUpRecyclerView()

        val strings = PHTHistoryStrings
        val theme = PHTHistoryTheme
        val formatters = PHTHistoryFormatters
        val converters = PHTHistoryConverters
        val apiClient = PHTHistoryApiClient(patternService)
        val jsonMapper = JacksonJsonMapper(objectMapper)
        val resources = HistoryResources(strings, theme, formatters, converters, apiClient, jsonMapper, lifecycleScope)
        // Producers are created once per activity instance; later reloads reuse them with new
        // contexts.
        historyItemProducers = builder.createProducers(resources)

        // The top level hides the action bar; nested levels show the builder's title for the
        // active plan, plus an up button.
        supportActionBar?.also { actionBar ->
            if (isTopLevel) {
                actionBar.hide()
            } else {
                actionBar.title = builder.getTitle(resources, planSync.activePlan)?.resolve(this)
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        contentStateManager = ContentStateManager(binding.mainContent)
        analyticsLogger.logOpenActivity(this)

        // Each new active group member href clears the screen and starts a fresh load and sync.
        groupMemberSync.activeGroupMemberHref.collectUpdatesWhileStarted(this) { href ->
            switchGroupMember(href)
        }

        // Only flags the completion; the reload happens on the next onResume, and only for
        // builders that use task data.
        taskUpdater.addListener(this, object : TaskUpdater.Listener {
            override fun onTaskCompleted(href: String, type: ServerEnum<TaskType>) {
                taskWasRecentlyCompleted = true
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Top-level history always reloads; other levels reload without a context or after a task completion
        if (historyContext == null ||
            isTopLevel ||
            taskWasRecentlyCompleted && builder.usesTaskData
        ) {
            // Loading first shows the stored tasks; the sync then refreshes them from the server
            // and loads again.
            loadData()
            syncTasks()
        }
        // Cleared on every resume, so one completion triggers at most one reload.
        taskWasRecentlyCompleted = false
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

    /**
     * These types are fetched and synced with the flag false; every other TaskType uses true. A
     * new set is built on each access.
     */
    private val typesExcludingMeasurements
        get() = setOf(TaskType.logFood)

    private fun setUpRecyclerView() {
        binding.historyList.layoutManager = LinearLayoutManager(binding.historyList.context)
        binding.historyList.adapter = historyAdapter

        // Actions are only forwarded while the binding is still reachable
        val bindingReference = WeakReference(binding)

        historyAdapter.onAction = { action ->
            if (bindingReference.get() != null) {
                onAction(action)
            }
        }

        dividerItemDecoration = ConditionalDividerItemDecoration(binding.historyList.context, DividerItemDecoration.VERTICAL)

        binding.historyList.addItemDecoration(dividerItemDecoration)

        // A tap on a row is mapped to that item's action through onItemAction.
        RecyclerViewItemClickSupport.addTo(binding.historyList)
            .setOnItemClickListener { _, position, view -> onItemAction(position) }
        // Pull to refresh only syncs; the spinner is stopped by applyLoadedData or by the error
        // paths.
        binding.refreshLayout.setOnRefreshListener {
            syncTasks()
        }
    }

    private fun switchGroupMember(groupMemberHref: String?) {
        // Clearing the adapter also makes loadData show its loading state, because that state is
        // only shown for an empty list.
        historyContext = null
        historyAdapter.data = emptyList()
        loadData(groupMemberHref)
        syncTasks(groupMemberHref)
    }

    private fun syncTasks(groupMemberHref: String? = null) {
        // An explicit href wins over the active group member; with neither, nothing is synced.
        val href = groupMemberHref ?: groupMemberSync.activeGroupMemberHref.value ?: return
        taskSyncJob?.let { job ->
            defaultLogger?.log(this, LogLevel.Debug, "Sync job $job in progress, cancelling")
            job.cancel()
        }
        taskSyncJob = lifecycleScope.launch {
            try {
                val result = syncData(href)
                // A job cancelled during the sync must not start a load for stale results.
                ensureActive()
                when (result) {
                    TaskStore.SyncResult.Completed -> {
                        // A successful sync starts a new load job, which cancels any load still
                        // running.
                        loadData(href)
                    }
                    is TaskStore.SyncResult.Failure -> {
                        // Thrown so that failures are handled together in the catch below.
                        throw result.error
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is passed on; other errors are logged and only stop the refresh
                // spinner, so the current list stays on screen.
                e.rethrowIfCancellation()
                ensureActive()
                defaultLogger?.log(this@HistoryActivity, LogLevel.Error, "Could not fetch tasks from server", e)
                binding.refreshLayout.isRefreshing = false
            }
        }
        defaultLogger?.log(this, LogLevel.Debug, "Launching sync job $taskSyncJob")
    }

    private fun loadData(groupMemberHref: String? = null) {
        val href = groupMemberHref ?: groupMemberSync.activeGroupMemberHref.value
        if (href == null) {
            // Without a group member there is nothing to load, so the error state is shown at
            // once.
            contentStateManager.setState(ContentStateManager.State.defaultErrorState(this))
            binding.refreshLayout.isRefreshing = false
            return
        }
        // A refresh over existing items keeps them visible instead of switching to the loading
        // state.
        if (historyAdapter.data.isEmpty()) {
            contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        }
        taskLoadingJob?.let { job ->
            defaultLogger?.log(this, LogLevel.Debug, "Loading job $job in progress, cancelling")
            job.cancel()
        }
        taskLoadingJob = lifecycleScope.launch {
            try {
                val loadedHistoryContext = loadHistoryData(href)
                ensureActive()
                applyLoadedData(loadedHistoryContext)
            } catch (e: Throwable) {
                // Cancellation propagates; any other failure, including the server type lookup,
                // shows the error state unless this job was cancelled meanwhile.
                e.rethrowIfCancellation()
                defaultLogger?.log(this@HistoryActivity, LogLevel.Error, "Could not fetch tasks from database", e)
                ensureActive()
                contentStateManager.setState(ContentStateManager.State.defaultErrorState(this@HistoryActivity))
                binding.refreshLayout.isRefreshing = false
            }
        }
        defaultLogger?.log(this, LogLevel.Debug, "Launching loading job $taskLoadingJob")
    }

    private suspend fun loadHistoryData(groupMemberHref: String): HistoryContext {
        val plan = planSync.activePlan
        // For example, if TaskType had entries A, B and logFood, this set would be {A, B}.
        val biometricTypes = TaskType.entries.toSet() - typesExcludingMeasurements

        // A server error becomes an IllegalStateException, which loadData's catch turns into the
        // error state.
        val typesForHistory = patternService.biometricTypesForHistory(groupMemberHref).let {
            when (it) {
                is ApiResult.Success -> it.data
                is ApiResult.AnyError -> throw IllegalStateException("Could not fetch biometric types", it.error)
            }
        }

        defaultLogger?.log(this, LogLevel.Debug, "Fetching tasks of types $biometricTypes")
        val scheduledTasks = taskStore.fetchTasks(
            TaskStore.historyDateRange,
            groupMemberHref,
            biometricTypes,
            true
        )
        // A load cancelled after the first query stops before running the second one.
        coroutineContext.ensureActive()

        defaultLogger?.log(this, LogLevel.Debug, "Fetching tasks of types $typesExcludingMeasurements")
        val nonScheduledTasks = taskStore.fetchTasks(
            TaskStore.historyDateRange,
            groupMemberHref,
            typesExcludingMeasurements,
            false
        )
        coroutineContext.ensureActive()
        defaultLogger?.log(this, LogLevel.Debug, "Fetching tasks completed")
        // Scheduled tasks come first, then the excluded types, in one list.
        val allTasks = scheduledTasks + nonScheduledTasks

        return HistoryContext(
            groupMemberHref,
            allTasks,
            plan,
            typesForHistory,
            mutableMapOf()
        )
    }

    /**
     * Syncs the two type groups in order; a failure on the first returns right away, otherwise the
     * second sync's result is returned.
     */
    private suspend fun syncData(
        groupMemberHref: String,
    ): TaskStore.SyncResult {
        val biometricTypes = TaskType.entries.toSet() - typesExcludingMeasurements

        val scheduledSyncResult = taskStore.syncTaskHistory(
            groupMemberHref,
            biometricTypes,
            true
        )
        if (scheduledSyncResult is TaskStore.SyncResult.Failure) {
            return scheduledSyncResult
        }

        defaultLogger?.log(this, LogLevel.Debug, "Syncing tasks of types $biometricTypes")
        coroutineContext.ensureActive()
        defaultLogger?.log(this, LogLevel.Debug, "Syncing tasks of types $typesExcludingMeasurements")
        return taskStore.syncTaskHistory(
            groupMemberHref,
            typesExcludingMeasurements,
            false
        )
    }

    private suspend fun applyLoadedData(historyContext: HistoryContext) {
        // Stored before items are produced, so custom value changes can rebuild from this context
        // even if production is cancelled.
        this.historyContext = historyContext

        withContext(Dispatchers.Default) {
            // Items from all producers are joined in producer order off the main thread.
            val data = historyItemProducers.flatMap { it.produceItems(historyContext) }
            // Results from a cancelled job are dropped before they reach the adapter.
            ensureActive()
            // Adapter, dividers and views are updated on the main thread.
            withContext(Dispatchers.Main) {
                historyAdapter.data = data
                refreshHiddenDividers()
                contentStateManager.setState(ContentStateManager.State.content())
                binding.refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Builds the set of adapter positions with no divider: every non-row item, plus data rows with
     * hideDivider set. For [Card, DataRow(hideDivider=false), DataRow(hideDivider=true)], it gives
     * {0, 2}.
     */
    private fun refreshHiddenDividers() {
        val hiddenPositions = mutableListOf<Int>()
        historyAdapter.data.forEachIndexed { index, item ->
            when (item) {
                is HistoryItem.Card,
                is HistoryItem.DataHeader,
                is HistoryItem.SegmentedSelector,
                is HistoryItem.DropDownSelector,
                is HistoryItem.LoadingPlaceholder,
                is HistoryItem.InfoText -> {
                    hiddenPositions += index
                }

                is HistoryItem.DataRow -> {
                    if (item.hideDivider) {
                        hiddenPositions += index
                    }
                }
            }
        }
        dividerItemDecoration.setHiddenAdapterPositions(hiddenPositions.toSet())
    }

    /**
     * Cards and most data row types carry an action; medication dose rows and other item kinds do
     * nothing on tap.
     */
    private fun onItemAction(position: Int) {
        val item = historyAdapter.data[position]
        val action = when (item) {
            is HistoryItem.Card -> item.data.action
            is HistoryItem.DataRow -> when (val rowType = item.type) {
                is HistoryDataRowType.Generic -> rowType.viewModel.action
                is HistoryDataRowType.BloodGlucose -> rowType.viewModel.action
                is HistoryDataRowType.Measurement -> rowType.viewModel.action
                is HistoryDataRowType.Journal -> rowType.viewModel.action
                is HistoryDataRowType.MedicationDose -> null
            }

            else -> null
        }

        action?.let(::onAction)
    }

    private fun onAction(action: HistoryAction) {
        when (action) {
            is HistoryAction.GoToHome -> {
                ActivityUtils.startNewTask(
                    this,
                    homeActivityLauncher.newIntent(this, action.day),
                    false,
                )
            }
            is HistoryAction.DrillDown -> {
                // Drilling down opens another HistoryActivity with the nested builder, started
                // with a slide transition.
                TransitionUtils.startActivitySliding(
                    this,
                    binding.navView,
                    newIntent(this, action.builder),
                )
            }
            is HistoryAction.OpenMedia -> {
                downloadAndOpenMedia(action.userMediaLink as UserMediaLink)
            }
            is HistoryAction.OpenTask -> {
                ActivityUtils.startNewTask(
                    this,
                    NotificationTaskFinderActivity.newIntent(
                        this,
                        action.taskHref,
                        action.syncCondition,
                        action.onlyIfActive,
                        action.argument,
                        -1
                    ),
                    true
                )
            }
            is HistoryAction.SetContextCustomValue -> {
                setContextCustomValue(action.key, action.value)
            }
            is HistoryAction.ReplaceLoadingPlaceholder -> {
                // Only recomputes hidden divider positions from the adapter's current data.
                refreshHiddenDividers()
            }
        }
    }

    private fun setContextCustomValue(key: String, value: Any?) {
        if (this.historyContext == null) return
        // Items are rebuilt from the existing context without fetching again. The rebuild is
        // tracked as the loading job and waits for the previous one, so the context is not changed
        // while items are produced from it, and a newer load cancels the rebuild.
        val previousJob = taskLoadingJob
        taskLoadingJob = lifecycleScope.launch {
            try {
                // If this rebuild is cancelled while waiting, the job it waits on is cancelled too
                // before the cancellation is passed on.
                previousJob?.join()
            } catch (e: CancellationException) {
                previousJob?.cancel()
                throw e
            }
            // Read again after waiting, since a group member switch may have cleared the context.
            val historyContext = this@HistoryActivity.historyContext ?: return@launch
            // A null value removes the key instead of storing null.
            if (value != null) {
                historyContext.custom[key] = value
            } else {
                historyContext.custom.remove(key)
            }
            applyLoadedData(historyContext)
        }
    }

    companion object {
        /**
         * Intent extra key built from the class's qualified name.
         */
        private val EXTRA_BUILDER = HistoryActivity::class.qualifiedName!! + ".EXTRA_BUILDER"

        @JvmStatic
        fun newIntent(context: Context, builder: HistoryBuilder?): Intent {
            val intent = Intent(context, HistoryActivity::class.java)
            intent.putExtra(EXTRA_BUILDER, builder)
            return intent
        }
    }
}
