/*
 * Android home screen that connects the app's stores, routers and task updater to the shared core
 * home view model, turning its abstract navigation and task callbacks into concrete Activity
 * launches and updates. The core base gets the stores, a dispatcher, the application scope and a
 * start day read from saved state. Almost every navigation method resolves the Android context
 * from resourceContext and quietly returns if none is attached. A resource refresh must therefore
 * supply a live context before taps do anything. resumeFromBackground starts a content-state
 * collector that goToBackground and onCleared cancel. The paired-weight-scale flag is recomputed
 * whenever the active member changes and again on each resume.
 */
package com.dranelio.pattern.feature.home

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.fasterxml.jackson.databind.ObjectMapper
import com.dranelio.pattern.activity.ChatActivity
import com.dranelio.pattern.activity.ChatListActivity
import com.dranelio.pattern.activity.SurveyWebViewActivity
import com.dranelio.pattern.activity.YouTubeWebViewPlayerActivity
import com.dranelio.pattern.activity.content.TextContentActivity
import com.dranelio.pattern.activity.goal.GoalReviewActivity
import com.dranelio.pattern.activity.history.HistoryActivity
import com.dranelio.pattern.activity.home.FailedTaskUpdatesActivity
import com.dranelio.pattern.activity.home.UnverifiedMeasurementsActivity
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionData
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.feature.task.edit.TaskEditRequestConfirmationActivity
import com.dranelio.pattern.fragment.dialog.StepsAlertDialogFragment
import com.dranelio.pattern.media.GroupMemberMediaOpenHandler
import com.dranelio.pattern.model.chat.GroupChat
import com.dranelio.pattern.model.goal.GroupMemberGoal
import com.dranelio.pattern.model.group.GroupMember
import com.dranelio.pattern.model.measurement.UnverifiedMeasurement
import com.dranelio.pattern.model.message.Message
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.task.TaskEditRequest
import com.dranelio.pattern.model.task.TaskUpdate
import com.dranelio.pattern.persistence.FailedTaskUpdateStore
import com.dranelio.pattern.persistence.GroupChatStore
import com.dranelio.pattern.persistence.GroupMemberGoalStore
import com.dranelio.pattern.persistence.GroupMemberStore
import com.dranelio.pattern.persistence.LinkedDeviceStore
import com.dranelio.pattern.persistence.MessageStore
import com.dranelio.pattern.persistence.PlanStore
import com.dranelio.pattern.persistence.TaskEditRequestStore
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UnverifiedMeasurementStore
import com.dranelio.pattern.persistence.UserStore
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.routing.DeepLinkHandler
import com.dranelio.pattern.routing.TaskRouter
import com.dranelio.pattern.surveys.TaskSurveyResultHandler
import health.pattern.mobile.core.history.builder.HistoryBuilder
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.feature.home.ui.HomeViewModel as CoreHomeViewModel
import health.pattern.mobile.core.model.content.ContentType
import health.pattern.mobile.core.model.media.GroupMemberMediaLink
import health.pattern.mobile.core.model.survey.SurveyPresentationMode
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskType
import health.pattern.mobile.core.platform.JacksonJsonMapper
import health.pattern.mobile.core.resource.ResourceContext
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.ui.viewModelScope
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate

/**
 * Stores used only by the core base are passed straight through, while those needed here are kept
 * as fields. The start day comes from EXTRA_DAY in saved state, and a missing or null value falls
 * back to Now.asLocalDate().
 */
class HomeViewModel(
    savedStateHandle: SavedStateHandle,
    private val applicationScope: CoroutineScope,
    internal val userStore: UserStore,
    internal val groupMemberStore: GroupMemberStore,
    private val planStore: PlanStore,
    private val groupChatStore: GroupChatStore,
    internal val linkedDeviceStore: LinkedDeviceStore,
    private val taskRouter: TaskRouter,
    private val taskUpdater: TaskUpdater,
    private val deepLinkHandler: DeepLinkHandler,
    private val objectMapper: ObjectMapper,
    taskStore: TaskStore,
    messageStore: MessageStore,
    groupMemberGoalStore: GroupMemberGoalStore,
    failedTaskUpdateStore: FailedTaskUpdateStore,
    unverifiedMeasurementStore: UnverifiedMeasurementStore,
    taskEditRequestStore: TaskEditRequestStore,
    defaultDispatcher: CoroutineDispatcher,
) : CoreHomeViewModel<
    GroupMember,
    Plan,
    Task,
    Message,
    GroupChat,
    GroupMemberGoal,
    TaskUpdate,
    FailedTaskUpdateStore.TaskAndUpdate,
    UnverifiedMeasurement,
    TaskEditRequest,
    GroupMemberStore>(
    defaultDispatcher,
    applicationScope,
    groupMemberStore,
    planStore,
    taskStore,
    messageStore,
    groupChatStore,
    groupMemberGoalStore,
    failedTaskUpdateStore,
    unverifiedMeasurementStore,
    taskEditRequestStore,
    savedStateHandle.get<LocalDate>(EXTRA_DAY) ?: Now.asLocalDate(),
),
    HomeGuestStateHandler {

    /**
     * Holds the collector started in resumeFromBackground so goToBackground and onCleared can
     * cancel it. Null means no collector is running.
     */
    private var contentStateCollectionJob: Job? = null

    /**
     * Unpacks a Dependencies bundle and defaults the dispatcher to Dispatchers.Default.
     * provideFactory uses this constructor, naming the dependencies argument.
     */
    constructor(
        savedStateHandle: SavedStateHandle,
        defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
        dependencies: Dependencies,
    ) : this(
        savedStateHandle,
        dependencies.applicationScope,
        dependencies.userStore,
        dependencies.groupMemberStore,
        dependencies.planStore,
        dependencies.groupChatStore,
        dependencies.linkedDeviceStore,
        dependencies.taskRouter,
        dependencies.taskUpdater,
        dependencies.deepLinkHandler,
        dependencies.objectMapper,
        dependencies.taskStore,
        dependencies.messageStore,
        dependencies.groupMemberGoalStore,
        dependencies.failedTaskUpdateStore,
        dependencies.unverifiedMeasurementStore,
        dependencies.taskEditRequestStore,
        defaultDispatcher,
    )

    init {
        viewModelScope.launch {
            // collectLatest cancels a pairing check still running for a previous member when a new
            // active member arrives. A null member yields false without touching
            // linkedDeviceStore.
            groupMemberStore.latestActive.collectLatest { groupMember ->
                val hasScale = groupMember != null &&
                    linkedDeviceStore.hasPairedWeightScale(groupMember.href)
                hasPairedWeightScale.emit(hasScale)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        contentStateCollectionJob?.cancel()
        contentStateCollectionJob = null
    }

    /**
     * Builds a fresh HomeResources on every call, with the app theme, new formatters, the
     * converters and the "local" ObjectMapper wrapped for the core, then hands it to the base
     * overload.
     */
    fun refreshResources(resourceContext: ResourceContext) {
        refreshResources(
            resourceContext,
            HomeResources(
                HomeTheme,
                HomeFormatters(),
                HomeConverters,
                JacksonJsonMapper(objectMapper),
            ),
        )
    }

    override fun resumeFromBackground() {
        super.resumeFromBackground()

        // The collector in init only reacts to member changes, so a scale paired or unpaired while
        // the member stayed the same is picked up here.
        viewModelScope.launch {
            val groupMember = groupMemberStore.latestActive.value
            val hasScale = groupMember != null &&
                linkedDeviceStore.hasPairedWeightScale(groupMember.href)
            hasPairedWeightScale.emit(hasScale)
        }

        // Each content-state emission re-checks whether a guest survey should auto-open for the
        // shown day. Such a survey opens with onlyIfActive true and no presentation mode.
        contentStateCollectionJob = viewModelScope.launch {
            contentState.stateFlow.collectLatest {
                // A null task list becomes empty, and filterIsInstance narrows the core tasks to
                // the app's Task type.
                autoPresentGuestSurveyIfNeeded(day.value.day, tasks.value.orEmpty().filterIsInstance<Task>(), userStore, groupMemberStore) { task ->
                    openTask(task, true, null) {}
                }
            }
        }

        (resourceContext.get()?.androidContext as? AppCompatActivity)?.let {
            // Guest registration runs only when the attached context is an AppCompatActivity.
            registerGuestUserIfNeeded(it, viewModelScope, userStore, planStore)
        }
    }

    /**
     * Stops survey auto-presentation while hidden. The next resumeFromBackground starts a new
     * collector.
     */
    fun goToBackground() {
        contentStateCollectionJob?.cancel()
        contentStateCollectionJob = null
    }

    /**
     * Dispatch order: walkSteps opens a dialog. viewContent opens either a survey web view or a
     * YouTube or text viewer. Any other type goes through taskRouter. setLastPresentedTaskHref is
     * called only when a screen actually opens. completion runs after any branch, even when
     * nothing opened, for example an unknown content type or a missing videoId.
     */
    override fun openTask(
        task: Task,
        onlyIfActive: Boolean,
        presentationMode: Serializable?,
        completion: () -> Unit,
    ) {
        val activity = resourceContext.get()?.androidContext as? AppCompatActivity ?: return

        // A task with no matching group member opens nothing, and completion is not called. The
        // same applies to a missing activity or an inactive task when onlyIfActive is set.
        val provider = groupMemberStore.groupMemberMatching(task) ?: return
        val isActive = task.isActive
        if (onlyIfActive && !isActive) return

        val taskEvent = AnalyticsLogger.TaskEventFromLocation.home

        if (task.type.matches(TaskType.walkSteps)) {
            StepsAlertDialogFragment.openIt(activity, task)
            setLastPresentedTaskHref(task.href)
        } else if (task.type.matches(TaskType.viewContent)) {
            val content = task.content
            val type = content?.type?.knownOrNull
            val survey = task.firstUnspecifiedPositionSurvey?.survey
            val surveyHref = survey?.href

            // A survey only takes precedence when the task is survey-based and its first
            // unspecified-position survey has an href. Tips get no result handler and no
            // completion data. Other tasks carry a handler set to TaskStatus.completed.
            if (task.isSurveyBased && surveyHref != null) {
                val handler = if (!task.isTip) {
                    TaskSurveyResultHandler(TaskStatus.completed, taskEvent)
                } else {
                    null
                }
                // presentationMode is only Serializable. Null or any value that is not a
                // SurveyPresentationMode falls back to Interactive.
                val informationMode = presentationMode as? SurveyPresentationMode
                    ?: SurveyPresentationMode.Interactive
                val intent = SurveyWebViewActivity.newIntent(
                    activity,
                    surveyHref,
                    true,
                    false,
                    informationMode,
                    handler,
                )
                if (!task.isTip) {
                    TaskCompletionData.putInIntent(intent, task, taskEvent)
                }
                activity.startActivity(intent)
                setLastPresentedTaskHref(task.href)
            } else if (content != null && type != null) {
                // Only youTube and plainText content open a screen. Other known types, or content
                // with an unknown type, do nothing here.
                when (type) {
                    ContentType.youTube -> {
                        // A null threshold is passed through unchanged. Without a videoId no
                        // player opens and the last presented href is left as it was.
                        val contentCompletionThreshold = task.params?.contentCompletionThreshold
                        content.videoId?.let { videoId ->
                            val intent = YouTubeWebViewPlayerActivity.newIntent(
                                activity,
                                videoId,
                                contentCompletionThreshold,
                                true,
                            )
                            TaskCompletionData.putInIntent(intent, task, taskEvent)
                            activity.startActivity(intent)
                            setLastPresentedTaskHref(task.href)
                        }
                    }

                    ContentType.plainText -> {
                        val intent = TextContentActivity.newIntent(activity, content)
                        TaskCompletionData.putInIntent(intent, task, taskEvent)
                        activity.startActivity(intent)
                        setLastPresentedTaskHref(task.href)
                    }

                    else -> Unit
                }
            }
        } else {
            // The router decides the screen for all other task types. A null intent means nothing
            // starts and the last presented href is not updated.
            val intent = taskRouter.createTaskCompletionIntentForTask(
                activity,
                task,
                AnalyticsLogger.TaskEventFromLocation.home,
                onlyIfActive,
                presentationMode,
            )
            if (intent != null) {
                activity.startActivity(intent)
                setLastPresentedTaskHref(task.href)
            }
        }

        completion()
    }

    override fun openHistory(builder: HistoryBuilder) {
        val ctx = resourceContext.get()?.androidContext ?: return
        ctx.startActivity(HistoryActivity.newIntent(ctx, builder))
    }

    /**
     * Only runs when the context implements GroupMemberMediaOpenHandler; otherwise completion is
     * never called. The cast expects the app's own GroupMemberMediaLink subclass and throws
     * ClassCastException for any other implementation.
     */
    override fun openMedia(media: GroupMemberMediaLink, completion: () -> Unit) {
        (resourceContext.get()?.androidContext as? GroupMemberMediaOpenHandler)?.downloadAndOpenMedia(
            media as com.dranelio.pattern.model.GroupMemberMediaLink,
            completion,
        )
    }

    /**
     * The app's deep-link routing is tried first. Only an unhandled URL opens in a Custom Tab.
     * completion runs in both cases but not when no activity is attached.
     */
    override fun openLink(url: String, completion: () -> Unit) {
        val activity = resourceContext.get()?.androidContext as? AppCompatActivity ?: return
        val uri = Uri.parse(url)
        val handled = deepLinkHandler.openDeepLinkUrl(activity, uri, false)
        if (!handled) {
            CustomTabsIntent.Builder().build().launchUrl(activity, uri)
        }
        completion()
    }

    override fun completeTask(task: Task) {
        // Runs in applicationScope, not viewModelScope, so clearing this view model does not
        // cancel it.
        applicationScope.launch {
            // Waits 2000 ms before completing. ensureActive then stops the work if the scope was
            // cancelled during the wait.
            delay(2_000)
            ensureActive()

            // The task is completed only if it still maps to a group member and
            // isEligibleForCompletion holds at that moment.
            val provider = groupMemberStore.groupMemberMatching(task) ?: return@launch
            if (task.isEligibleForCompletion) {
                taskUpdater.completeTask(
                    task,
                    null,
                    AnalyticsLogger.TaskEventFromLocation.home,
                )
            }
        }
    }

    /**
     * Unlike completeTask, this marks the task refused at once with the current Instant, with no
     * delay and no eligibility check.
     */
    override fun dismissTask(task: Task) {
        taskUpdater.updateTask(
            task,
            TaskStatus.refused,
            Instant.now(),
            null,
            AnalyticsLogger.TaskEventFromLocation.home,
        )
    }

    override fun editTask(taskEditRequestUuid: String) {
        val ctx = resourceContext.get()?.androidContext ?: return
        ctx.startActivity(TaskEditRequestConfirmationActivity.newIntent(ctx, taskEditRequestUuid))
    }

    override fun openChat(chatUuid: String) {
        val activity = resourceContext.get()?.androidContext ?: return
        // Looks the chat up by uuid among the latest chats. A null list or no match falls back to
        // the chat list.
        val groupChat = groupChatStore.latestOverall?.firstOrNull { it.uuid == chatUuid }
        if (groupChat == null) {
            openChatList()
        } else {
            activity.startActivity(ChatActivity.newIntent(activity, groupChat, null, null, false))
        }
    }

    override fun openChatList() {
        val activity = resourceContext.get()?.androidContext ?: return
        activity.startActivity(Intent(activity, ChatListActivity::class.java))
    }

    override fun openGoals() {
        val activity = resourceContext.get()?.androidContext ?: return
        activity.startActivity(GoalReviewActivity.newIntent(activity, null))
    }

    override fun openFailedTaskUpdates() {
        val activity = resourceContext.get()?.androidContext ?: return
        activity.startActivity(Intent(activity, FailedTaskUpdatesActivity::class.java))
    }

    override fun openUnverifiedMeasurements() {
        val activity = resourceContext.get()?.androidContext ?: return
        activity.startActivity(Intent(activity, UnverifiedMeasurementsActivity::class.java))
    }

    override fun showMissingTaskMessage() {
        val ctx = resourceContext.get()?.androidContext ?: return
        Toast.makeText(ctx, Strings.Home.Error.taskNotAvailable.resolve(ctx), Toast.LENGTH_LONG).show()
    }

    /**
     * Injectable bundle of every collaborator, so a factory needs a single object. The
     * ObjectMapper is the one qualified as "local".
     */
    class Dependencies
    @Inject
    constructor(
        val applicationScope: CoroutineScope,
        val userStore: UserStore,
        val groupMemberStore: GroupMemberStore,
        val planStore: PlanStore,
        val groupChatStore: GroupChatStore,
        val linkedDeviceStore: LinkedDeviceStore,
        val taskRouter: TaskRouter,
        val taskUpdater: TaskUpdater,
        val deepLinkHandler: DeepLinkHandler,
        @Named("local")
        val objectMapper: ObjectMapper,
        val taskStore: TaskStore,
        val messageStore: MessageStore,
        val groupMemberGoalStore: GroupMemberGoalStore,
        val failedTaskUpdateStore: FailedTaskUpdateStore,
        val unverifiedMeasurementStore: UnverifiedMeasurementStore,
        val taskEditRequestStore: TaskEditRequestStore,
    )

    companion object {
        // The key is the companion's qualified name plus a suffix, giving
        // "com.dranelio.pattern.feature.home.HomeViewModel.Companion.EXTRA_DAY".
        private val EXTRA_DAY = "${Companion::class.qualifiedName!!}.EXTRA_DAY"

        // LocalDate goes in as a Serializable extra. A null day stores a null extra, which the
        // view model reads back as absent, so it starts on today.
        fun configureIntent(intent: Intent, day: LocalDate?) {
            intent.putExtra(EXTRA_DAY, day)
        }

        // Always builds a HomeViewModel whatever modelClass is requested, hence the unchecked
        // cast. The saved state handle comes from the creation extras, which is how an EXTRA_DAY
        // set by configureIntent reaches the constructor.
        fun provideFactory(dependencies: Dependencies): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                    HomeViewModel(extras.createSavedStateHandle(), dependencies = dependencies) as T
            }
    }
}
