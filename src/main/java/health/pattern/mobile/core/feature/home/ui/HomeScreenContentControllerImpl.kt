/*
 * Builds the home screen's content state for a selected day and active group member, and routes
 * actions from home items to stores or to a platform handler. initialize combines the day, the
 * active member and a resource-refresh timestamp into a ContentInput; each new input triggers a
 * reload. The reload emits cached tasks, syncs them, then keeps them observed, while a combined
 * flow of tasks, messages, chats, goals, edit requests, counts and flags becomes a HomeContext
 * that HomeBuilder turns into sections. initialize must run before any action, toggle or
 * resumeFromBackground call, and refreshResources must run before any sections can be built.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.feature.home.HomeContext
import health.pattern.mobile.core.feature.home.builder.HomeBuilder
import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.chat.GroupChat
import health.pattern.mobile.core.model.goal.GroupMemberGoal
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskEditRequest
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.task.TaskSyncCondition
import health.pattern.mobile.core.model.task.TaskUpdate
import health.pattern.mobile.core.platform.CoreStateFlow
import health.pattern.mobile.core.platform.Result
import health.pattern.mobile.core.platform.rethrowIfCancellation
import health.pattern.mobile.core.resource.ResourceContext
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.store.FailedTaskUpdateStore
import health.pattern.mobile.core.store.GroupChatStore
import health.pattern.mobile.core.store.GroupMemberGoalStore
import health.pattern.mobile.core.store.GroupMemberStore
import health.pattern.mobile.core.store.MessageStore
import health.pattern.mobile.core.store.TaskEditRequestStore
import health.pattern.mobile.core.store.TaskStore
import health.pattern.mobile.core.store.TaskStoreFilter
import health.pattern.mobile.core.store.UnverifiedMeasurementStore
import health.pattern.mobile.core.time.Now
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

/**
 * The platform type parameters let each store hand back its own subtypes, so found tasks can be
 * passed straight to the platform handler and updated messages cast back to PlatformMessage.
 */
class HomeScreenContentControllerImpl<
    PlatformGroupMember : GroupMember,
    PlatformTask : Task,
    PlatformMessage : Message,
    PlatformGroupChat : GroupChat,
    PlatformGroupMemberGoal : GroupMemberGoal,
    PlatformTaskUpdate : TaskUpdate,
    PlatformTaskAndUpdate : FailedTaskUpdateStore.TaskAndUpdate<PlatformTask, PlatformTaskUpdate>,
    PlatformUnverifiedMeasurement : UnverifiedMeasurement,
    PlatformTaskEditRequest : TaskEditRequest,
    >(
    private val defaultDispatcher: CoroutineDispatcher,
    private val applicationScope: CoroutineScope,
    private val groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    private val taskStore: TaskStore<PlatformTask>,
    private val messageStore: MessageStore<PlatformMessage, PlatformGroupMember>,
    private val groupChatStore: GroupChatStore<PlatformGroupChat, PlatformGroupMember>,
    private val groupMemberGoalStore: GroupMemberGoalStore<PlatformGroupMemberGoal, PlatformGroupMember>,
    private val failedTaskUpdateStore: FailedTaskUpdateStore<PlatformTask, PlatformTaskUpdate, PlatformTaskAndUpdate>,
    private val unverifiedMeasurementStore: UnverifiedMeasurementStore<PlatformUnverifiedMeasurement, PlatformGroupMember>,
    private val taskEditRequestStore: TaskEditRequestStore<PlatformTaskEditRequest, PlatformGroupMember>,
) : HomeScreenContentController {

    // MARK: - Private Types

    internal data class ContentInput(
        val day: HomeSelectedDay,
        val groupMember: GroupMember?,
        val resourcesRefreshed: Instant?,
    )

    /**
     * A null item means the row is the section's header rather than one of its items.
     */
    private data class Element(
        val section: HomeSectionViewModel,
        val item: HomeItemViewModel?,
    )

    /**
     * Held weakly so the controller does not keep the handler alive; once it is gone, every
     * get()?. call below does nothing.
     */
    private lateinit var platformActionHandler: WeakReference<HomeScreenPlatformActionHandler<PlatformTask>>
    private lateinit var viewModelScope: CoroutineScope
    private lateinit var day: StateFlow<HomeSelectedDay>
    /**
     * Null means no tasks have arrived yet for the current input; the context combine in
     * onContentInputChange builds nothing while it is null.
     */
    internal lateinit var tasks: MutableStateFlow<List<Task>?>
    private lateinit var contentInput: StateFlow<ContentInput>
    private var homeContextObserver: Job? = null
    lateinit var resourceContext: WeakReference<ResourceContext>
    lateinit var resources: HomeResources
    private lateinit var builder: HomeBuilder

    /**
     * Survives rebuilds because each new HomeContext reads it, so a toggle is kept when content is
     * rebuilt.
     */
    private var pastSectionCollapsed: Boolean = true
    private val innerContentState = MutableStateFlow<HomeScreenContentState>(HomeScreenContentState.Loading)
    override val contentState = CoreStateFlow(innerContentState.asStateFlow())
    /**
     * Copied into scrollToTop whenever refreshContent publishes new sections.
     */
    override var isAtTop: Boolean = true

    val lastChatCardDismissal = MutableStateFlow<Instant?>(null)
    val hasPairedWeightScale = MutableStateFlow(false)
    /**
     * Its only role is to change ContentInput so that a resource refresh forces a full reload.
     */
    private val resourcesRefreshed = MutableStateFlow<Instant?>(null)

    // MARK: - Lifecycle

    fun initialize(
        viewModelScope: CoroutineScope,
        day: StateFlow<HomeSelectedDay>,
        tasks: MutableStateFlow<List<Task>?>,
        platformActionHandler: HomeScreenPlatformActionHandler<PlatformTask>,
    ) {
        this.viewModelScope = viewModelScope
        this.day = day
        this.tasks = tasks
        this.platformActionHandler = WeakReference(platformActionHandler)

        // stateIn with Eagerly and an initial value built from the current values gives
        // contentInput a value at once; a StateFlow skips equal values, so an unchanged data-class
        // input does not restart loading.
        contentInput = combine(
            day,
            groupMemberStore.latestActive,
            resourcesRefreshed,
            HomeScreenContentControllerImplInitialize1()::invoke,
        ).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            ContentInput(day.value, groupMemberStore.latestActive.value, resourcesRefreshed.value),
        )

        // collectLatest cancels the handler still running for the previous input when a new one
        // arrives, which is why the reload checks ensureActive after each suspension.
        viewModelScope.launch {
            contentInput.collectLatest(HomeScreenContentControllerImplInitialize21(this@HomeScreenContentControllerImpl)::invoke)
        }
    }

    fun refreshResources(resourceContext: ResourceContext, resources: HomeResources) {
        this.resourceContext = WeakReference(resourceContext)
        this.resources = resources
        // A new builder is made for every refresh; refreshContent returns early until one exists.
        this.builder = HomeBuilder(resources = resources)

        // A new timestamp makes ContentInput differ even when the day and member are the same, so
        // the reload runs again with the new resources.
        resourcesRefreshed.value = Now.asInstant()
    }

    /**
     * Three separate launches, so a slow or failing sync does not hold up the other two steps.
     */
    fun resumeFromBackground() {
        viewModelScope.launch {
            groupMemberGoalStore.sync()
        }

        viewModelScope.launch {
            taskEditRequestStore.sync()
        }

        viewModelScope.launch {
            lastChatCardDismissal.emit(groupChatStore.lastChatCardDismissal())
        }
    }

    // MARK: - Item Appear / Disappear

    override fun onItemAppear(index: Int) {
        // Only Card items carry appear actions; header rows, indexes out of range and non-Sections
        // states return without doing anything.
        val item = elementAtAbsoluteIndex(index)?.item as? HomeItemViewModel.Card ?: return
        item.card.appearAction?.let(::onAction)
    }

    override fun onItemDisappear(index: Int) {
        // Same lookup as onItemAppear, but it runs the card's disappear action.
        val item = elementAtAbsoluteIndex(index)?.item as? HomeItemViewModel.Card ?: return
        item.card.disappearAction?.let(::onAction)
    }

    // MARK: - Actions

    override fun onAction(action: HomeAction) {
        // Actions that need a stored task or message go through helpers that look it up first; the
        // rest go straight to the platform handler.
        when (action) {
            is HomeAction.OpenTask -> openTask(action)
            is HomeAction.OpenHistory -> platformActionHandler.get()?.openHistory(action.historyBuilder)
            is HomeAction.OpenMedia -> platformActionHandler.get()?.openMedia(
                media = action.groupMemberMediaLink,
                completion = { action.followUpAction?.let(::onAction) },
            )
            is HomeAction.OpenLink -> platformActionHandler.get()?.openLink(
                url = action.url,
                completion = { action.followUpAction?.let(::onAction) },
            )
            is HomeAction.CompleteTask -> completeTask(action)
            is HomeAction.EditTask -> platformActionHandler.get()?.editTask(action.taskEditRequestUuid)
            is HomeAction.OpenChat -> platformActionHandler.get()?.openChat(action.chatUuid)
            is HomeAction.OpenChatList -> platformActionHandler.get()?.openChatList()
            is HomeAction.OpenGoals -> platformActionHandler.get()?.openGoals()
            is HomeAction.OpenFailedTaskUpdates -> platformActionHandler.get()?.openFailedTaskUpdates()
            is HomeAction.OpenUnverifiedMeasurements -> platformActionHandler.get()?.openUnverifiedMeasurements()
            is HomeAction.ReadMessage -> readMessage(action)
            is HomeAction.DismissTask -> dismissTask(action)
            is HomeAction.DismissMessage -> dismissMessage(action)
            is HomeAction.DismissUnreadChats -> dismissUnreadChats()
        }
    }

    // MARK: - Sections

    override fun toggleSectionCollapsed(sectionId: String) {
        // Only the "Past" section can be toggled; any other id is ignored.
        if (sectionId != "Past") return

        val current = innerContentState.value as? HomeScreenContentState.Sections ?: return
        // A section whose collapsed is null is not collapsible, so it is not matched.
        val index = current.sections.indexOfFirst { it.id == sectionId && it.collapsed != null }
        if (index < 0) return

        val updated = current.sections[index]
        val collapsed = !(updated.collapsed ?: false)
        // Stored so that the next HomeContext, and therefore the next rebuild, keeps this choice.
        pastSectionCollapsed = collapsed

        val sections = current.sections.toMutableList()
        sections[index] = updated.copy(collapsed = collapsed)
        // scrollToTop is false so a toggle does not jump the list back to the top.
        innerContentState.value = current.copy(sections = sections.toList(), scrollToTop = false)
    }

    // MARK: - Private Helpers

    // Absolute index counts each section header as one row, followed by its items.
    private fun elementAtAbsoluteIndex(index: Int): Element? {
        if (index < 0) return null
        val current = innerContentState.value as? HomeScreenContentState.Sections ?: return null

        // Example: section A with two items and B with one give index 0 = A header, 1–2 = A items,
        // 3 = B header, 4 = B's item, and index 5 returns null.
        var pos = 0
        for (section in current.sections) {
            if (pos == index) return Element(section, null)
            pos++
            for (item in section.items) {
                if (pos == index) return Element(section, item)
                pos++
            }
        }

        return null
    }

    /**
     * Runs in viewModelScope, so it is cancelled with the screen; ensureActive stops a task being
     * opened after that.
     */
    private fun openTask(action: HomeAction.OpenTask) = viewModelScope.launch {
        val task = findTaskAndSyncIfNeeded(action.taskHref, action.syncCondition)
        ensureActive()
        if (task != null) {
            platformActionHandler.get()?.openTask(
                task = task,
                onlyIfActive = action.onlyIfActive,
                argument = action.argument,
                completion = { action.followUpAction?.let(::onAction) },
            )
        } else {
            platformActionHandler.get()?.showMissingTaskMessage()
        }
    }

    /**
     * Uses the same lookup and cancellation check as openTask, but hands the found task to
     * completeTask.
     */
    private fun completeTask(action: HomeAction.CompleteTask) = viewModelScope.launch {
        val task = findTaskAndSyncIfNeeded(action.taskHref, action.syncCondition)
        ensureActive()
        if (task != null) {
            platformActionHandler.get()?.completeTask(task)
        } else {
            platformActionHandler.get()?.showMissingTaskMessage()
        }
    }

    /**
     * Runs in applicationScope so the write can finish after the screen is gone; it searches
     * latest, not latestActive.
     */
    private fun readMessage(action: HomeAction.ReadMessage) = applicationScope.launch {
        val message = messageStore.latest.value?.firstOrNull { it.uuid == action.messageUuid } ?: return@launch
        // A message that is already viewed keeps its first viewed time; failures are only logged.
        if (message.viewed != null) return@launch

        messageStore.updateMessageAndCollapsed(
            message = message,
            update = { it.copyFromCore(viewed = Now.asInstant()) as PlatformMessage },
        ).exceptionOrNull()?.let { error ->
            defaultLogger?.log(this@HomeScreenContentControllerImpl, LogLevel.Error, "Could not update message", error)
        }
    }

    /**
     * Always passes NotFound, so a locally stored task is used as it is and a sync happens only
     * when none is stored.
     */
    private fun dismissTask(action: HomeAction.DismissTask) = applicationScope.launch {
        val task = findTaskAndSyncIfNeeded(action.taskHref, TaskSyncCondition.NotFound)
        ensureActive()
        if (task != null) {
            platformActionHandler.get()?.dismissTask(task)
        } else {
            platformActionHandler.get()?.showMissingTaskMessage()
        }
    }

    /**
     * Mirrors readMessage but sets dismissed; a message that is already dismissed is left as it
     * is.
     */
    private fun dismissMessage(action: HomeAction.DismissMessage) = applicationScope.launch {
        val message = messageStore.latest.value?.firstOrNull { it.uuid == action.messageUuid } ?: return@launch
        if (message.dismissed != null) return@launch

        messageStore.updateMessageAndCollapsed(
            message = message,
            update = { it.copyFromCore(dismissed = Now.asInstant()) as PlatformMessage },
        ).exceptionOrNull()?.let { error ->
            defaultLogger?.log(this@HomeScreenContentControllerImpl, LogLevel.Error, "Could not update message", error)
        }
    }

    /**
     * The same instant is persisted and then emitted, so the combined home flow rebuilds with the
     * new dismissal time.
     */
    private fun dismissUnreadChats() = applicationScope.launch {
        val now = Now.asInstant()
        groupChatStore.setLastChatCardDismissal(now)
        lastChatCardDismissal.emit(now)
    }

    private suspend fun findTaskAndSyncIfNeeded(
        href: String,
        syncCondition: TaskSyncCondition,
    ): PlatformTask? =
        try {
            val fetchedTask = taskStore.fetchByHref(href)

            currentCoroutineContext().ensureActive()

            // The local task is used if the condition is NotFound, or else if it is not a
            // completed task with no measurements. Example: a completed task with empty
            // measurements under any other condition is synced by href, and so is a missing one.
            if (fetchedTask != null &&
                (syncCondition == TaskSyncCondition.NotFound ||
                        !(fetchedTask.status.matches(TaskStatus.completed) && fetchedTask.measurements.isEmpty()))
            ) {
                fetchedTask
            } else {
                // Any exception from the fetch or the sync is handled by the catch below.
                taskStore.syncByHref(href).value()
            }
        } catch (exception: Throwable) {
            // Cancellation is rethrown so scope and collectLatest cancellation still propagates;
            // other errors are logged and give null, which callers show as a missing task.
            exception.rethrowIfCancellation()

            defaultLogger?.log(this, LogLevel.Error, "Could not fetch or sync task for presentation", exception)
            null
        }

    // MARK: - Content Building

    internal suspend fun onContentInputChange(contentInput: ContentInput) {
        // Both observers from the previous input are cancelled first, so tasks or contexts for an
        // old day or member cannot overwrite the new state.
        taskObserver?.cancel()
        homeContextObserver?.cancel()

        // Resetting to null blocks context building until tasks for this input arrive.
        tasks.emit(null)

        val groupMember = contentInput.groupMember
        if (groupMember == null) {
            innerContentState.emit(HomeScreenContentState.Error(message = Strings.Common.Error.noGroupMember))
            return
        }

        val day = contentInput.day
        if (day is HomeSelectedDay.Invalid) {
            innerContentState.emit(HomeScreenContentState.Error(message = day.reason))
            return
        }

        innerContentState.emit(HomeScreenContentState.Loading)

        val scopedDay = day.day
        // The range holds the single selected day only.
        val filter = TaskStoreFilter(dateRange = scopedDay..scopedDay, groupMemberHref = groupMember.href)
        val tasksFlow = tasks
        val messages = messageStore.latestActive
        val chats = groupChatStore.latestActive
        val goals = groupMemberGoalStore.latestActive
        val editRequests = taskEditRequestStore.latestActive
        val failedUpdateCount = failedTaskUpdateStore.count
        val unverifiedCount = unverifiedMeasurementStore.activeCount
        val weightScale = hasPairedWeightScale
        val chatDismissal = lastChatCardDismissal
        // The order matters: the combine below reads each value by its position in this list.
        val flows = listOf(
            tasksFlow,
            messages,
            chats,
            goals,
            editRequests,
            failedUpdateCount,
            unverifiedCount,
            weightScale,
            chatDismissal,
        )

        homeContextObserver = viewModelScope.launch {
            // combine waits until every flow has emitted; a null task list yields null, which
            // filterNotNull drops. pastSectionCollapsed is read each time a context is built.
            combine(flows) { values ->
                @Suppress("UNCHECKED_CAST")
                HomeContext(
                    referenceDate = scopedDay,
                    groupMember = groupMember,
                    tasks = values[0] as List<Task>? ?: return@combine null,
                    messages = (values[1] as List<Message>?).orEmpty(),
                    chats = (values[2] as List<GroupChat>?).orEmpty(),
                    goals = (values[3] as List<GroupMemberGoal>?).orEmpty(),
                    taskEditRequests = (values[4] as List<TaskEditRequest>?).orEmpty(),
                    failedTaskUpdateCount = values[5] as Int,
                    unverifiedMeasurementCount = values[6] as Int,
                    hasPairedWeightScale = values[7] as Boolean,
                    lastChatCardDismissal = values[8] as Instant?,
                    pastSectionCollapsed = pastSectionCollapsed,
                )
            }.filterNotNull().collectLatest(::refreshContent)
        }

        // A failed cache read is logged and treated as an empty cache, so the sync still runs.
        val cached = try {
            taskStore.fetch(filter)
        } catch (exception: Throwable) {
            exception.rethrowIfCancellation()

            defaultLogger?.log(this, LogLevel.Error, "Could not fetch tasks", exception)
            emptyList()
        }

        currentCoroutineContext().ensureActive()

        // An empty cache is not emitted, so a day is not shown as empty before the sync answers.
        if (cached.isNotEmpty()) tasks.emit(cached)

        val result = taskStore.sync(filter)

        currentCoroutineContext().ensureActive()

        when (result) {
            is Result.Success -> tasks.emit(result.value)
            is Result.Failure -> {
                defaultLogger?.log(this, LogLevel.Error, "Could not sync tasks", result.throwable)

                // The error shows only when there was no cached content. tasks then stays null, so
                // no later context replaces this error until the observer emits.
                if (cached.isEmpty())
                    innerContentState.emit(HomeScreenContentState.Error(message = Strings.Home.Error.taskLoadingFailed))
            }
        }

        // Started after the sync so later store changes keep flowing into tasks; it is cancelled
        // on the next input change.
        taskObserver = viewModelScope.launch {
            taskStore.observe(filter).collect(HomeScreenContentControllerImplOnContentInputChange31(this@HomeScreenContentControllerImpl))
        }
    }

    private suspend fun refreshContent(context: HomeContext) {
        // Nothing is built before refreshResources, or after the resource context has been
        // released.
        if (!::builder.isInitialized) return
        val resourceContext = this.resourceContext.get() ?: return

        // The build runs on defaultDispatcher, away from the collector's dispatcher.
        val sections = withContext(defaultDispatcher) { builder.build(context, resourceContext) }

        // collectLatest may have cancelled this call while the build ran; the check discards
        // sections built for an old context.
        currentCoroutineContext().ensureActive()

        val state =
            if (sections.isNotEmpty()) {
                HomeScreenContentState.Sections(sections = sections, scrollToTop = isAtTop)
            } else {
                HomeScreenContentState.Error(message = Strings.Home.Error.noContent)
            }
        innerContentState.emit(state)
    }

    /**
     * The task observer started by the latest reload; onContentInputChange cancels it before
     * starting a new one.
     */
    private var taskObserver: Job? = null
}
