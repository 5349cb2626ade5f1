/*
 * Drives the home screen by combining a header controller and a content controller, both built
 * from the same stores, and exposes their interfaces through Kotlin delegation. The view model
 * owns two state flows, the selected day and the current task list. It hands the same flow
 * instances to both controllers during construction, so a write from either side is visible to the
 * other. Subclasses act as the platform action handler and push localized resources through
 * refreshResources. They also forward lifecycle and day changes, which fan out to one or both
 * controllers.
 */
package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.chat.GroupChat
import health.pattern.mobile.core.model.goal.GroupMemberGoal
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.measurement.UnverifiedMeasurement
import health.pattern.mobile.core.model.message.Message
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskEditRequest
import health.pattern.mobile.core.model.task.TaskUpdate
import health.pattern.mobile.core.resource.ResourceContext
import health.pattern.mobile.core.store.FailedTaskUpdateStore
import health.pattern.mobile.core.store.GroupChatStore
import health.pattern.mobile.core.store.GroupMemberGoalStore
import health.pattern.mobile.core.store.GroupMemberStore
import health.pattern.mobile.core.store.MessageStore
import health.pattern.mobile.core.store.PlanStore
import health.pattern.mobile.core.store.TaskEditRequestStore
import health.pattern.mobile.core.store.TaskStore
import health.pattern.mobile.core.store.UnverifiedMeasurementStore
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.ui.PlatformViewModel
import health.pattern.mobile.core.ui.viewModelScope

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow

import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

/**
 * Each type parameter fixes one concrete platform model or store type, so the stores, both
 * controllers and this class agree on element types.
 */
abstract class HomeViewModel<
    PlatformGroupMember : GroupMember,
    PlatformPlan : Plan,
    PlatformTask : Task,
    PlatformMessage : Message,
    PlatformGroupChat : GroupChat,
    PlatformGroupMemberGoal : GroupMemberGoal,
    PlatformTaskUpdate : TaskUpdate,
    PlatformTaskAndUpdate : FailedTaskUpdateStore.TaskAndUpdate<PlatformTask, PlatformTaskUpdate>,
    PlatformUnverifiedMeasurement : UnverifiedMeasurement,
    PlatformTaskEditRequest : TaskEditRequest,
    PlatformGroupMemberStore : GroupMemberStore<PlatformGroupMember>,
    >
/**
 * Private, so subclasses can reach it only through the secondary constructor below, which creates
 * both controllers itself.
 */
private constructor(
    initialDay: LocalDate,
    private val headerController: HomeScreenHeaderControllerImpl<
        PlatformGroupMember,
        PlatformPlan,
        PlatformTaskEditRequest,
        >,
    private val contentController: HomeScreenContentControllerImpl<
        PlatformGroupMember,
        PlatformTask,
        PlatformMessage,
        PlatformGroupChat,
        PlatformGroupMemberGoal,
        PlatformTaskUpdate,
        PlatformTaskAndUpdate,
        PlatformUnverifiedMeasurement,
        PlatformTaskEditRequest,
        >,
) : PlatformViewModel(),
    HomeScreenHeaderController by headerController,
    HomeScreenContentController by contentController,
    HomeScreenPlatformActionHandler<PlatformTask> {

    /**
     * groupMemberStore and taskEditRequestStore are passed to both controllers, while the
     * celebration settings go only to the header. With the defaults, the celebration runs on
     * Dispatchers.Main.immediate for ten seconds.
     */
    constructor(
        defaultDispatcher: CoroutineDispatcher,
        applicationScope: CoroutineScope,
        groupMemberStore: GroupMemberStore<PlatformGroupMember>,
        planStore: PlanStore<PlatformPlan, PlatformGroupMember>,
        taskStore: TaskStore<PlatformTask>,
        messageStore: MessageStore<PlatformMessage, PlatformGroupMember>,
        groupChatStore: GroupChatStore<PlatformGroupChat, PlatformGroupMember>,
        groupMemberGoalStore: GroupMemberGoalStore<PlatformGroupMemberGoal, PlatformGroupMember>,
        failedTaskUpdateStore:
            FailedTaskUpdateStore<PlatformTask, PlatformTaskUpdate, PlatformTaskAndUpdate>,
        unverifiedMeasurementStore: UnverifiedMeasurementStore<
            PlatformUnverifiedMeasurement,
            PlatformGroupMember,
            >,
        taskEditRequestStore:
            TaskEditRequestStore<PlatformTaskEditRequest, PlatformGroupMember>,
        initialDay: LocalDate,
        celebrationDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
        celebrationDuration: Duration = DEFAULT_CELEBRATION_DURATION,
    ) : this(
        headerController = HomeScreenHeaderControllerImpl(
            defaultDispatcher = defaultDispatcher,
            groupMemberStore = groupMemberStore,
            planStore = planStore,
            taskEditRequestStore = taskEditRequestStore,
            celebrationDuration = celebrationDuration,
            celebrationDispatcher = celebrationDispatcher,
        ),
        contentController = HomeScreenContentControllerImpl(
            defaultDispatcher = defaultDispatcher,
            applicationScope = applicationScope,
            groupMemberStore = groupMemberStore,
            taskStore = taskStore,
            messageStore = messageStore,
            groupChatStore = groupChatStore,
            groupMemberGoalStore = groupMemberGoalStore,
            failedTaskUpdateStore = failedTaskUpdateStore,
            unverifiedMeasurementStore = unverifiedMeasurementStore,
            taskEditRequestStore = taskEditRequestStore,
        ),
        initialDay = initialDay,
    )

    /**
     * Starts as Valid(initialDay) and is shared with both controllers in init; setDay writes only
     * Valid values into it.
     */
    val day: MutableStateFlow<HomeSelectedDay> = MutableStateFlow(HomeSelectedDay.Valid(initialDay))

    /**
     * Starts as null rather than an empty list, so readers must handle null separately from an
     * empty result.
     */
    val tasks: MutableStateFlow<List<Task>?> = MutableStateFlow(null)

    // mirror contentController's resources for subclass
    protected val resources: HomeResources? get() = contentController.resources
    /**
     * Like resources, this is read from the content controller on each access rather than cached
     * here.
     */
    protected val resourceContext: WeakReference<ResourceContext>
        get() = contentController.resourceContext
    /**
     * Returns the content controller's own flow object, so collectors observe its updates
     * directly.
     */
    val hasPairedWeightScale: MutableStateFlow<Boolean>
        get() = contentController.hasPairedWeightScale

    /**
     * Must stay below the day and tasks declarations, because Kotlin runs property initializers
     * and init blocks in source order.
     */
    init {
        // The header is initialized first, with the view model scope and the shared day and task
        // flows.
        headerController.initialize(
            scope = viewModelScope,
            day = day,
            tasks = tasks,
        )
        // Passing this as the action handler lets the content controller call back into the
        // subclass's platform-specific HomeScreenPlatformActionHandler methods.
        contentController.initialize(
            viewModelScope = viewModelScope,
            day = day,
            tasks = tasks,
            platformActionHandler = this,
        )
    }

    /**
     * Sends new resources to both controllers; only the content controller also receives the
     * resource context.
     */
    protected fun refreshResources(
        resourceContext: ResourceContext,
        resources: HomeResources,
    ) {
        headerController.refreshResources(resources)
        contentController.refreshResources(
            resourceContext = resourceContext,
            resources = resources,
        )
    }

    /**
     * Only the content controller is told about the return from background, so an override that
     * skips super leaves it unnotified.
     */
    open fun resumeFromBackground() {
        contentController.resumeFromBackground()
    }

    /**
     * Wraps any date as Valid without a range check, replacing whatever Valid or Invalid value was
     * there before.
     */
    open fun setDay(day: LocalDate) {
        this.day.value = HomeSelectedDay.Valid(day)
    }

    companion object {
        /**
         * Ten seconds, used when the caller passes no celebrationDuration.
         */
        val DEFAULT_CELEBRATION_DURATION: Duration = durationOfSeconds(10L)
    }
}
