/*
 * Runs the Home tab. onCreate injects the stores and syncs, wires the header fragment and card
 * list, and registers every data source so that any change calls refreshFeed. refreshFeed rebuilds
 * the feed from stored data for the header's selected date and cancels any refresh still running
 * through refreshJob. syncSelectedDay fetches that day's tasks and only drives the loading bar. A
 * task opened from the feed is remembered in lastPresentedTaskHref and checked on the next resume
 * to offer registration to a guest.
 */
package com.dranelio.pattern.activity.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.BaseAuthenticatedActivity
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.activity.goal.GoalReviewActivity
import com.dranelio.pattern.adapter.home.Card
import com.dranelio.pattern.adapter.home.CardListContext
import com.dranelio.pattern.adapter.home.ChatCardContent
import com.dranelio.pattern.adapter.home.GoalsCardContent
import com.dranelio.pattern.adapter.home.HomeCardsAdapter
import com.dranelio.pattern.adapter.home.HomeFeedBuilder
import com.dranelio.pattern.adapter.home.HomeFeedContext
import com.dranelio.pattern.adapter.home.MessageCardContent
import com.dranelio.pattern.adapter.home.NoticeCardIdentifier
import com.dranelio.pattern.adapter.home.Section
import com.dranelio.pattern.adapter.home.TaskCardContent
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityHomeBinding
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.fragment.dialog.StepsAlertDialogFragment
import com.dranelio.pattern.fragment.home.HomeHeaderFragment
import com.dranelio.pattern.media.UserMediaOpenHandler
import com.dranelio.pattern.model.UserMediaLink
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.notification.LocalNotificationDisplayedListener
import com.dranelio.pattern.notification.NotificationEvents
import com.dranelio.pattern.persistence.AdHocTaskTemplateSync
import com.dranelio.pattern.persistence.FailedTaskUpdateStore
import com.dranelio.pattern.persistence.GroupChatSync
import com.dranelio.pattern.persistence.GroupMemberGoalSync
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.MessageSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.MessageUpdater
import com.dranelio.pattern.routing.DeepLinkHandler
import com.dranelio.pattern.routing.TaskRouter
import com.dranelio.pattern.routing.ViewContentTaskHandler
import com.dranelio.pattern.view.RecyclerViewItemClickSupport
import com.dranelio.pattern.view.card.CardContentViewAction
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.plan.ActivityType
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * The Home tab: the header with its day selector and widget, and the feed of notices, messages,
 * goals and the selected day's tasks.
 */
class HomeActivity : BaseAuthenticatedActivity(), UserMediaOpenHandler, LocalNotificationDisplayedListener {

    /**
     * This named client, exposed as httpClientForDownload below, serves the media downloads of
     * UserMediaOpenHandler.
     */
    @Inject @Named("downloadProgressTracking")
    internal lateinit var httpClient: OkHttpClient
    @Inject
    internal lateinit var userSync: UserSync
    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync
    @Inject
    internal lateinit var planSync: PlanSync
    @Inject
    internal lateinit var adHocTaskTemplateSync: AdHocTaskTemplateSync
    @Inject
    internal lateinit var taskStore: TaskStore
    @Inject
    internal lateinit var failedTaskUpdateStore: FailedTaskUpdateStore
    @Inject
    internal lateinit var unverifiedMeasurementStore: UnverifiedMeasurementStore
    @Inject
    internal lateinit var messageSync: MessageSync
    @Inject
    internal lateinit var messageUpdater: MessageUpdater
    @Inject
    internal lateinit var groupChatSync: GroupChatSync
    @Inject
    internal lateinit var groupMemberGoalSync: GroupMemberGoalSync
    @Inject
    internal lateinit var notificationEvents: NotificationEvents
    @Inject
    internal lateinit var analyticsLogger: AnalyticsLogger
    @Inject
    internal lateinit var homeFeedBuilder: HomeFeedBuilder
    @Inject
    internal lateinit var deepLinkHandler: DeepLinkHandler
    @Inject
    internal lateinit var taskRouter: TaskRouter
    @Inject
    internal lateinit var viewContentTaskHandler: ViewContentTaskHandler

    private lateinit var binding: ActivityHomeBinding
    private lateinit var headerFragment: HomeHeaderFragment

    /**
     * Lives as long as the activity; refreshFeed replaces its feed and list context each time.
     */
    internal val homeCardsAdapter = HomeCardsAdapter()

    override var currentMediaDownloadCall: Call? = null
    override val httpClientForDownload: OkHttpClient
        get() = httpClient

    /**
     * The refresh in progress, if any; the next refreshFeed cancels it.
     */
    private var refreshJob: Job? = null

    /** The task last opened from the feed, so a guest who completes it can be asked to register. */
    private var lastPresentedTaskHref: String? = null

    /**
     * onCompleted refreshes only when the synced range holds the selected date. For example, a
     * sync of days 1 to 7 while day 10 is selected leaves the feed alone.
     */
    private val taskSyncListener = object : TaskStore.SyncListener {
        override fun onCompleted(request: TaskStore.SyncRequest, result: TaskStore.SyncResult) {
            if (request.dateRange.contains(headerFragment.currentDate.date)) refreshFeed()
        }

        // A user update refreshes whatever day is shown, whatever the dates of the tasks.
        override fun onUserUpdate(tasks: List<Task>) = refreshFeed()
    }

    /**
     * One object serves both stores, whose listeners share onCountChanged(Int). The count is
     * ignored because refreshFeed fetches both counts again.
     */
    private val countListener = object : FailedTaskUpdateStore.Listener, UnverifiedMeasurementStore.Listener {
        override fun onCountChanged(count: Int) = refreshFeed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the lateinit fields below are read later in this
        // method.
        Application.instance.coreComponent.inject(this)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The header is declared in the layout, so it exists once setContentView returns. The cast
        // throws if that id holds another fragment type.
        headerFragment = supportFragmentManager.findFragmentById(R.id.headerFragment) as HomeHeaderFragment

        // Done before the listeners below, which all end in refreshFeed and write to the adapter.
        setUpCardList()

        // A new date both rebuilds the feed from what is stored and starts a sync of that day.
        headerFragment.callbacks.onSelectedDateChanged = { onSelectedDateChanged() }
        // Reselecting the Home tab scrolls the feed back to its top.
        binding.navView.onTabReselected = { binding.cardList.smoothScrollToPosition(0) }

        // Each source below ends in refreshFeed. Since a refresh cancels the one before, a burst
        // of syncs leaves only the last rebuild to finish.
        taskStore.addListener(this, taskSyncListener)
        messageSync.addListener(this, SyncManager.Listener.onSync { refreshFeed() })
        groupChatSync.addListener(this, SyncManager.Listener.onSync { refreshFeed() })
        groupMemberGoalSync.addListener(this, SyncManager.Listener.onSync { refreshFeed() })
        planSync.addListener(this, SyncManager.Listener.onSync { refreshFeed() })
        failedTaskUpdateStore.addListener(this, countListener)
        unverifiedMeasurementStore.addListener(this, countListener)
        // The feed and the sync both depend on the active group member, so a change of member
        // reloads and resyncs.
        groupMemberSync.activeGroupMemberHref.collectLatestWhileStarted(this) { onSelectedDateChanged() }

        // Only on a fresh start. A recreated activity still carries the same intent, and applying
        // its day again would undo a date the user had moved to.
        if (savedInstanceState == null) {
            dayFromIntent(intent)?.let { headerFragment.selectDate(it) }
        }

        analyticsLogger.logOpenActivity(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A reused activity takes the new day; an intent without one leaves the selection as it
        // is.
        dayFromIntent(intent)?.let { headerFragment.selectDate(it) }
    }

    override fun onResume() {
        super.onResume()
        headerFragment.onActivityResumed()
        // Registered only while resumed, so a notification shown while the activity is in the
        // background triggers no refresh.
        notificationEvents.addLocalNotificationDisplayedListener(this)
        // Resume is when the user comes back from a task opened by openTask, so the guest check
        // runs here.
        registerGuestUserIfNeeded()
    }

    override fun onPause() {
        super.onPause()
        notificationEvents.removeLocalNotificationDisplayedListener(this)
    }

    override fun onLocalNotificationDisplayed() {
        refreshFeed()
    }

    private fun setUpCardList() {
        binding.cardList.layoutManager = LinearLayoutManager(this)
        binding.cardList.adapter = homeCardsAdapter
        binding.cardList.addOnChildAttachStateChangeListener(CardAttachStateListener(binding, this))
        binding.cardList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(-1) is true once the list has left its top, which collapses
                // the header; back at the top, the header expands.
                headerFragment.setCollapsed(recyclerView.canScrollVertically(-1), true)
            }
        })
        // Positions cover both section headers and cards; onItemClick tells them apart.
        RecyclerViewItemClickSupport.addTo(binding.cardList).setOnItemClickListener { _, position, _ ->
            onItemClick(position)
        }
        homeCardsAdapter.listener = object : HomeCardsAdapter.Listener {
            override fun onCardAction(action: CardContentViewAction) {
                // Only OpenMedia is acted on here, and its link is cast to UserMediaLink before
                // the download.
                when (action) {
                    is CardContentViewAction.OpenMedia -> downloadAndOpenMedia(action.userMediaLink as UserMediaLink)
                }
            }

            override fun onCardDismissed(card: Card) = dismissCard(card)

            override fun onCardDisplayed(card: Card) {
                // Notices and non-message cards return here, so only message cards are marked
                // read.
                val message = ((card as? Card.Regular)?.content as? MessageCardContent)?.message ?: return
                // A null viewed means the message has not been read, so it is marked read as soon
                // as its card is displayed.
                if (message.viewed == null) {
                    lifecycleScope.launch { messageUpdater.markMessageAsRead(message) }
                }
            }
        }
    }

    private fun onSelectedDateChanged() {
        refreshFeed()
        syncSelectedDay()
    }

    private fun syncSelectedDay() {
        // With an invalid date or no active group member, no sync starts and the loading bar is
        // left as it is.
        val selectedDate = headerFragment.currentDate as? HomeHeaderFragment.SelectedDate.Valid ?: return
        val groupMemberHref = groupMemberSync.activeGroupMemberHref.value ?: return
        // The bar shows only when the feed is empty, so a feed that already has cards gets no
        // spinner during the sync.
        binding.loadingBar.visibility = if (homeCardsAdapter.isEmpty) View.VISIBLE else View.GONE
        lifecycleScope.launch {
            val result = deferredSyncResult(selectedDate.date, groupMemberHref)
            // lifecycleScope is cancelled when the activity is destroyed, so this stops here
            // before touching the views of a destroyed activity.
            ensureActive()
            binding.loadingBar.visibility = View.GONE
            if (result is TaskStore.SyncResult.Failure) {
                defaultLogger?.log(this@HomeActivity, LogLevel.Error, "Could not sync tasks", result.error)
            }
        }
    }

    /**
     * Rebuilds the feed from the stored data for the selected day. A newer refresh replaces one
     * still running.
     */
    private fun refreshFeed() {
        // Cancels the earlier refresh so that a slower, older load cannot overwrite a newer feed.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            // Read when the job starts, so the date is the one selected at that moment.
            val selectedDate = headerFragment.currentDate
            // An invalid date clears the feed and shows the reason; nothing is fetched.
            if (selectedDate is HomeHeaderFragment.SelectedDate.Invalid) {
                homeCardsAdapter.feed = emptyList()
                showInfo(
                    when (selectedDate.reason) {
                        HomeHeaderFragment.InvalidDateReason.DayAfterRange -> R.string.day_outside_range
                        HomeHeaderFragment.InvalidDateReason.DayBeforeRange -> R.string.day_before_range
                        HomeHeaderFragment.InvalidDateReason.DayNotDefined -> R.string.day_not_defined
                        HomeHeaderFragment.InvalidDateReason.InaccessiblePlan -> R.string.inaccessible_plan
                    }
                )
                return@launch
            }

            val day = selectedDate.date
            // Messages and goals are narrowed to this group member; chats are not filtered.
            val groupMemberHref = groupMemberSync.activeGroupMemberHref.value
            // On failure, the previous feed stays on screen and the error is logged.
            val feedContext = try {
                HomeFeedContext(
                    tasks = taskStore.fetchTasks(day..day, groupMemberHref),
                    messages = messageSync.blockingLatest().orEmpty().filter { it.groupMember.href == groupMemberHref },
                    chats = groupChatSync.blockingLatest().orEmpty(),
                    goals = groupMemberGoalSync.blockingLatest().orEmpty().filter { it.groupMember.href == groupMemberHref },
                    failedTaskUpdateCount = failedTaskUpdateStore.fetchCount(),
                    unverifiedMeasurementCount = unverifiedMeasurementStore.fetchCount(),
                    preventFailedTaskCompletion = groupMemberSync.hasFeature(UserFeature.preventFailedTaskCompletion)
                )
            } catch (e: Throwable) {
                // A cancellation from a newer refresh is thrown on rather than logged as a load
                // failure.
                e.rethrowIfCancellation()
                defaultLogger?.log(this@HomeActivity, LogLevel.Error, "Could not load the home feed", e)
                return@launch
            }
            // Loading may finish after a newer refresh has cancelled this one. This check stops
            // stale data from replacing the newer feed.
            ensureActive()

            // Set just before building, so the cards are built against the time of this refresh.
            homeFeedBuilder.referenceInstant = Instant.now()
            homeCardsAdapter.listContext = CardListContext(referenceDate = day)
            homeCardsAdapter.feed = homeFeedBuilder.createFeed(this@HomeActivity, feedContext)
            // The widget takes tasks only for today, so selecting yesterday leaves it as it was.
            if (day == LocalDate.now()) {
                headerFragment.refreshWidget(feedContext.tasks)
            }

            // An empty feed shows the no-tasks text. A non-empty feed hides the label, including
            // an earlier invalid-date message.
            if (homeCardsAdapter.isEmpty) {
                showInfo(R.string.no_scheduled_tasks_for_day)
            } else {
                binding.infoLabel.visibility = View.GONE
            }
        }
    }

    private fun showInfo(text: Int) {
        binding.infoLabel.setText(text)
        binding.infoLabel.visibility = View.VISIBLE
    }

    private fun onItemClick(position: Int) {
        // A header row never reaches the card branch. A tap on the Past header toggles that
        // section, and any other header is ignored.
        homeCardsAdapter.getSectionHeader(position)?.let { section ->
            if (section.name is Section.Name.Past) {
                homeCardsAdapter.pastSectionCollapsed = !homeCardsAdapter.pastSectionCollapsed
            }
            return
        }

        // A position with no card does nothing.
        when (val card = homeCardsAdapter.getCard(position) ?: return) {
            is Card.Notice -> when (card.identifier) {
                NoticeCardIdentifier.FailedTaskUpdates ->
                    startActivity(Intent(this, FailedTaskUpdatesActivity::class.java))
                NoticeCardIdentifier.UnverifiedMeasurements ->
                    startActivity(Intent(this, UnverifiedMeasurementsActivity::class.java))
            }
            is Card.Regular -> when (val content = card.content) {
                is TaskCardContent -> openTask(content.task)
                is MessageCardContent -> content.message.url?.let {
                    // For a message without a url, the tap does nothing.
                    deepLinkHandler.openDeepLinkUrlOrStartViewIntent(this, Uri.parse(it), true)
                }
                is ChatCardContent -> startActivity(Intent(this, ChatListActivity::class.java))
                is GoalsCardContent -> startActivity(GoalReviewActivity.newIntent(this, null))
            }
        }
    }

    private fun openTask(task: Task) {
        val from = AnalyticsLogger.TaskEventFromLocation.home
        // Step tasks open a dialog instead of a task screen.
        if (task.type.matches(TaskType.walkSteps)) {
            StepsAlertDialogFragment.openIt(this, task)
        } else if (!viewContentTaskHandler.handleTask(this, task, from)) {
            // With no intent from the router, nothing opens, and the return also skips recording
            // the href.
            val intent = taskRouter.createTaskCompletionIntentForTask(this, task, from) ?: return
            startActivity(intent)
        }
        // Read once by registerGuestUserIfNeeded on the next resume.
        lastPresentedTaskHref = task.href
    }

    private fun dismissCard(card: Card) {
        // Only regular cards can be dismissed here; a notice returns at once.
        val content = (card as? Card.Regular)?.content ?: return
        lifecycleScope.launch {
            // Goals cards match no branch, so dismissing one stores nothing.
            when (content) {
                is MessageCardContent -> messageUpdater.markMessageAsDismissed(content.message)
                is ChatCardContent -> groupChatSync.lastChatCardDismissal = Instant.now()
                is TaskCardContent -> taskStore.updateTask(content.task.copy(dismissalTime = Instant.now()))
            }
        }
    }

    /**
     * A guest whose plan has no registration task is asked to register once the task they opened
     * from here has been completed.
     */
    private fun registerGuestUserIfNeeded() {
        // Cleared before the checks, so each opened task is checked once even when a later check
        // stops early.
        val href = lastPresentedTaskHref ?: return
        lastPresentedTaskHref = null
        val user: User = userSync.blockingLatest() ?: return
        // A missing plan or activity list counts as having no registration activity.
        val planHasRegisterActivity = planSync.activePlan?.activities?.any { it.type.matches(ActivityType.register) } == true
        if (!user.guest || planHasRegisterActivity) return

        lifecycleScope.launch {
            val task = taskStore.fetchTaskForHref(href, false)
            // Only a completed task leads on; == true also covers a missing task or status.
            if (task?.status?.matches(TaskStatus.completed) == true) {
                // The activity is passed weakly, so the pending sync alone does not keep it
                // reachable.
                userSync.sync(GuestUserSyncListener(WeakReference(this@HomeActivity)))
            }
        }
    }

    companion object {
        /**
         * Prefixed with the class name so the extra is unlikely to clash with other keys in the
         * intent.
         */
        private val EXTRA_DAY = "${HomeActivity::class.java.name}.EXTRA_DAY"

        /**
         * A missing extra gives null, which callers treat as no day to select.
         */
        private fun dayFromIntent(intent: Intent?): LocalDate? = intent?.getSerializableExtra(EXTRA_DAY) as LocalDate?

        /**
         * [day] selects that day in the header; null keeps the header's own choice (today).
         */
        @JvmStatic
        fun newIntent(context: Context, day: LocalDate?): Intent =
            Intent(context, HomeActivity::class.java).putExtra(EXTRA_DAY, day)
    }
}
