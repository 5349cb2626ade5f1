package health.pattern.mobile.core.feature.home.ui

import health.pattern.mobile.core.feature.home.resource.HomeResources
import health.pattern.mobile.core.model.group.GroupMember
import health.pattern.mobile.core.model.group.GroupMemberSettings
import health.pattern.mobile.core.model.plan.Plan
import health.pattern.mobile.core.model.plan.PlanPhase
import health.pattern.mobile.core.model.task.Task
import health.pattern.mobile.core.model.task.TaskEditRequest
import health.pattern.mobile.core.model.task.TaskEditRequestStatus
import health.pattern.mobile.core.model.task.TaskStatus
import health.pattern.mobile.core.model.ui.PersonaStatusVariation
import health.pattern.mobile.core.model.ui.getAllPossibleStatusMessages
import health.pattern.mobile.core.platform.CoreStateFlow
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.store.GroupMemberStore
import health.pattern.mobile.core.store.PlanStore
import health.pattern.mobile.core.store.TaskEditRequestStore
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationBetween
import health.pattern.mobile.core.time.localDateOf
import health.pattern.mobile.core.time.toLocalDate
import kotlin.math.abs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * Builds the header of the home screen: the phase and day selectors of the active plan and the
 * widget (logo, pet or meter) with its details, from the selected day, the active plan, the active
 * group member, the day's tasks and the task edit requests.
 */
class HomeScreenHeaderControllerImpl<
    PlatformGroupMember : GroupMember,
    PlatformPlan : Plan,
    PlatformTaskEditRequest : TaskEditRequest,
    >(
    private val defaultDispatcher: CoroutineDispatcher,
    private val groupMemberStore: GroupMemberStore<PlatformGroupMember>,
    private val planStore: PlanStore<PlatformPlan, PlatformGroupMember>,
    private val taskEditRequestStore: TaskEditRequestStore<PlatformTaskEditRequest, PlatformGroupMember>,
    private val celebrationDuration: Duration,
    private val celebrationDispatcher: CoroutineDispatcher,
) : HomeScreenHeaderController {

    internal data class HeaderInput(
        val selectedDay: HomeSelectedDay,
        val plan: Plan?,
        val workgroupMember: GroupMember?,
        val tasks: List<Task>?,
        val categorizedEditRequest: List<TaskEditRequest>?,
        val resourcesRefreshed: Instant?,
    )

    /**
     * What the widget shows for the day. relevantTasks are the tasks the variation is about;
     * endTime is when a celebration ends.
     */
    internal data class DetailsState(
        val variation: PersonaStatusVariation,
        val relevantTasks: List<Task>,
        val editRequest: TaskEditRequest?,
        val endTime: Instant?,
    ) {
        val isForEditRequest: Boolean get() = editRequest != null
    }

    private val innerHeaderState = MutableStateFlow(HomeScreenHeaderState())
    override val headerState = CoreStateFlow(innerHeaderState.asStateFlow())

    /**
     * A new value rebuilds the header, after new resources or when a celebration ends.
     */
    internal val resourcesRefreshed = MutableStateFlow<Instant?>(null)

    private lateinit var scope: CoroutineScope
    private lateinit var day: MutableStateFlow<HomeSelectedDay>
    private var resources: HomeResources? = null

    // The days and phases the selectors show, in the order of the header state's lists.
    private var days: List<LocalDate> = emptyList()
    private var phases: List<PlanPhase> = emptyList()
    private var dayRange: ClosedRange<LocalDate>? = null
    private var currentPhase: PlanPhase? = null

    private var celebrationRefresh: Job? = null

    // Details are shown automatically once per celebration.
    private var lastAutomaticDetails: Pair<PersonaStatusVariation, Instant>? = null

    fun initialize(
        scope: CoroutineScope,
        day: MutableStateFlow<HomeSelectedDay>,
        tasks: StateFlow<List<Task>?>,
    ) {
        this.scope = scope
        this.day = day

        scope.launch {
            InitializeCombinedFlow(
                arrayOf(
                    day,
                    planStore.latestActive,
                    groupMemberStore.latestActive,
                    tasks,
                    taskEditRequestStore.latestActive,
                    resourcesRefreshed,
                )
            ).collectLatest(InitializeHeaderInputHandler(this@HomeScreenHeaderControllerImpl))
        }
    }

    fun refreshResources(resources: HomeResources) {
        this.resources = resources
        resourcesRefreshed.value = Now.asInstant()
    }

    override fun onSelectedDayIndexChange(index: Int) {
        val date = days.getOrNull(index) ?: return
        day.value = selectedDayFor(date)
    }

    override fun onSelectedPhaseIndexChange(index: Int) {
        val phase = phases.getOrNull(index) ?: return
        val selectedDay = day.value.day
        val date = when {
            // The current day is kept when the phase contains it.
            phase.containsDay(selectedDay) -> selectedDay
            // The plan's current phase opens on today.
            phase == currentPhase -> Now.asLocalDate()
            else -> phase.startDate ?: TBD_PLACEHOLDER_DATE
        }
        day.value = selectedDayFor(date)
    }

    internal suspend fun onHeaderInputChange(headerInput: HeaderInput) {
        val resources = resources ?: return
        val plan = headerInput.plan
        val phases = plan?.phaseInstances.orEmpty()
        val today = Now.asLocalDate()

        val (range, days) = if (plan != null) {
            PlanDaysRange(plan, phases)(scope)
        } else {
            // Without a plan only the selected day can be shown.
            val selected = headerInput.selectedDay.day
            (selected..selected) to listOf(selected)
        }
        this.days = days
        this.phases = phases
        this.dayRange = range
        this.currentPhase = plan?.currentPhase

        // A day the range no longer offers moves to today, or to the end of the range.
        val selectedDay = headerInput.selectedDay
        if (selectedDay is HomeSelectedDay.Valid && selectedDay.day !in days) {
            day.value = selectedDayFor(if (today in range) today else range.endInclusive)
            return
        }
        // Only a change between valid and invalid is applied, so a reason that builds a new text
        // each time does not restart the header.
        val classified = selectedDayFor(selectedDay.day)
        if (classified::class != selectedDay::class) {
            day.value = classified
            return
        }

        val state = withContext(defaultDispatcher) {
            val tasks = headerInput.tasks.orEmpty()
            val detailsState = createDetailsState(tasks, headerInput.categorizedEditRequest.orEmpty())
            val widget = createWidget(headerInput, detailsState)
            val details = WidgetDetailsProvider(detailsState, headerInput, this@HomeScreenHeaderControllerImpl)(this)
            val showAutomatically = selectedDay.day == today &&
                detailsState.variation == PersonaStatusVariation.Completed &&
                detailsState.endTime?.let { endTime ->
                    (detailsState.variation to endTime) != lastAutomaticDetails
                } == true
            if (showAutomatically) {
                lastAutomaticDetails = detailsState.variation to detailsState.endTime!!
            }
            detailsState.endTime?.let { scheduleCelebrationEnd(it) }

            val selectedPhase = phases.firstOrNull { it.containsDay(selectedDay.day) } ?: plan?.currentPhase
            HomeScreenHeaderState(
                phases = phases.map { StringResource.forString(it.displayName) },
                selectedPhaseIndex = phases.indexOf(selectedPhase).coerceAtLeast(0),
                days = days.map { dayTitle(it, today, resources) },
                selectedDayIndex = days.indexOf(selectedDay.day).coerceAtLeast(0),
                widget = widget,
                widgetDetails = details,
                showWidgetDetailsAutomatically = showAutomatically,
            )
        }
        currentCoroutineContext().ensureActive()
        innerHeaderState.value = state
    }

    /**
     * The placeholders are checked before the range, since both lie after any real range.
     */
    private fun selectedDayFor(date: LocalDate): HomeSelectedDay {
        val range = dayRange ?: return HomeSelectedDay.Valid(date)
        return when {
            date == TBD_PLACEHOLDER_DATE -> HomeSelectedDay.Invalid(date, Strings.Home.Error.dayNotDefined)
            date == ENDED_PLACEHOLDER_DATE -> HomeSelectedDay.Invalid(date, Strings.Home.Error.noPlan)
            date in range -> HomeSelectedDay.Valid(date)
            else -> {
                val phase = phases.firstOrNull { it.startDate == date || it.containsDay(date) }
                val resources = resources
                when {
                    phase != null && resources != null -> HomeSelectedDay.Invalid(
                        date,
                        Strings.Home.Error.phaseOutsideRange(
                            StringResource.forString(phase.displayName),
                            StringResource.joining(
                                StringResource.forString(" - "),
                                resources.formatters.date.longDate.format(range.start),
                                resources.formatters.date.longDate.format(range.endInclusive),
                            ),
                        ),
                    )
                    date < range.start -> HomeSelectedDay.Invalid(date, Strings.Home.Error.dayBeforeRange)
                    else -> HomeSelectedDay.Invalid(date, Strings.Home.Error.dayOutsideRange)
                }
            }
        }
    }

    /**
     * Days up to one day from today read relatively ("Today", "Tomorrow"); others as a date.
     */
    private fun dayTitle(day: LocalDate, today: LocalDate, resources: HomeResources): StringResource =
        when {
            day == TBD_PLACEHOLDER_DATE -> Strings.Home.Selector.tbd
            day == ENDED_PLACEHOLDER_DATE -> Strings.Home.Selector.ended
            abs(ChronoUnit.DAYS.between(today, day)) <= 1 -> resources.formatters.date.dateRelativeUpToOneDay.format(day)
            else -> resources.formatters.date.longDate.format(day)
        }

    /**
     * A recently completed task or task edit request is celebrated for the celebration duration;
     * otherwise the day is at risk, failed or normal, in that order.
     */
    private fun createDetailsState(tasks: List<Task>, editRequests: List<TaskEditRequest>): DetailsState {
        val now = Now.asInstant()

        val celebratedEditRequest = editRequests
            .filter { it.status.matches(TaskEditRequestStatus.completed) }
            .sortedWith(CreateDetailsStateSortedByDescending<TaskEditRequest>())
            .firstOrNull { durationBetween(it.modified, now) <= celebrationDuration }
        if (celebratedEditRequest != null) {
            return DetailsState(
                variation = PersonaStatusVariation.Completed,
                relevantTasks = emptyList(),
                editRequest = celebratedEditRequest,
                endTime = celebratedEditRequest.modified.plus(celebrationDuration),
            )
        }

        // Optional tasks count here, unlike the at-risk and failed checks below.
        val completedTasks = tasks.filter { it.status.matches(TaskStatus.completed) }
        val celebratedTask = completedTasks
            .sortedByDescending { it.finishTime ?: it.endTime }
            .firstOrNull { task ->
                val finishTime = task.finishTime
                // Tips are not celebrated.
                finishTime != null && !task.isTip && durationBetween(finishTime, now) <= celebrationDuration
            }
        if (celebratedTask != null) {
            return DetailsState(
                variation = PersonaStatusVariation.Completed,
                relevantTasks = listOf(celebratedTask),
                editRequest = null,
                endTime = celebratedTask.finishTime!!.plus(celebrationDuration),
            )
        }

        val atRiskTasks = tasks.filter { !it.optional && it.isAtRisk }
        if (atRiskTasks.isNotEmpty()) {
            return DetailsState(PersonaStatusVariation.AtRisk, atRiskTasks.sortedBy { it.atRiskTime }, null, null)
        }

        val failedTasks = tasks.filter { !it.optional && it.status.isOneOf(TaskStatus.failed, TaskStatus.refused) }
        if (failedTasks.isNotEmpty()) {
            return DetailsState(PersonaStatusVariation.Failed, failedTasks.sortedBy { it.endTime }, null, null)
        }

        // On track with completed tasks, or a new day without any.
        return DetailsState(PersonaStatusVariation.Normal, completedTasks, null, null)
    }

    private fun createWidget(headerInput: HeaderInput, detailsState: DetailsState): HomeScreenWidgetState {
        val settings = headerInput.workgroupMember?.settings
        val logoPath = headerInput.plan?.group?.horizontalLogo
        // Days other than today always show the meter widget.
        val homeWidget = if (headerInput.selectedDay.day != Now.asLocalDate()) {
            GroupMemberSettings.HomeWidget.meter
        } else {
            settings?.homeWidget?.knownOrNull
        }
        return when (homeWidget) {
            null -> HomeScreenWidgetState.Logo(logoPath = logoPath)
            GroupMemberSettings.HomeWidget.pet -> HomeScreenWidgetState.Pet(
                name = settings?.petName?.let { StringResource.forString(it) } ?: Strings.Home.Widget.genericPetName,
                pet = when (settings?.persona?.knownOrNull) {
                    // A group member with no persona gets the same turtle as persona rs.
                    GroupMemberSettings.Persona.rs, null -> HomeScreenWidgetState.Pet.PetType.Turtle
                    GroupMemberSettings.Persona.sc -> HomeScreenWidgetState.Pet.PetType.Cat
                    GroupMemberSettings.Persona.av -> HomeScreenWidgetState.Pet.PetType.Dog
                    GroupMemberSettings.Persona.rm -> HomeScreenWidgetState.Pet.PetType.Dolphin
                },
                animation = when (detailsState.variation) {
                    PersonaStatusVariation.Normal -> HomeScreenWidgetState.Pet.Animation.Happy
                    PersonaStatusVariation.AtRisk -> HomeScreenWidgetState.Pet.Animation.Hide
                    PersonaStatusVariation.Failed -> HomeScreenWidgetState.Pet.Animation.Sad
                    PersonaStatusVariation.Completed -> HomeScreenWidgetState.Pet.Animation.Celebrate
                },
            )
            GroupMemberSettings.HomeWidget.meter -> createMeter(headerInput.tasks.orEmpty(), logoPath)
        }
    }

    /**
     * Counts the tasks counted for adherence. An at-risk task counts only as a warning, whatever
     * its status; unknown statuses are left out.
     */
    private fun createMeter(tasks: List<Task>, logoPath: String?): HomeScreenWidgetState.Meter {
        var completed = 0
        var warning = 0
        var failed = 0
        var upcoming = 0
        for (task in tasks) {
            if (!task.isCountedForAdherence) continue
            if (task.isAtRisk) {
                warning += 1
                continue
            }
            val status = task.status
            if (status.knownOrNull == null) continue
            when {
                status.isOneOf(TaskStatus.failed, TaskStatus.expired, TaskStatus.refused) -> failed += 1
                status.matches(TaskStatus.completed) -> completed += 1
                else -> upcoming += 1
            }
        }
        return HomeScreenWidgetState.Meter(completed, warning, failed, upcoming, logoPath)
    }

    /**
     * The title is a status message of the member's persona; the message describes the tasks the
     * variation is about. With includeTasks, the meter and the count of upcoming tasks are added.
     */
    internal fun createWidgetDetails(
        headerInput: HeaderInput,
        detailsState: DetailsState,
        includeTasks: Boolean,
    ): HomeScreenWidgetState.Details {
        val resources = resources
        val persona = headerInput.workgroupMember?.settings?.persona?.knownOrNull ?: GroupMemberSettings.Persona.av
        val tasks = headerInput.tasks.orEmpty()
        val allAdherenceTasks = tasks.filter { it.isCountedForAdherence }
        val relevantAdherenceTasks = detailsState.relevantTasks.filter { it.isCountedForAdherence }
        val upcomingTaskCount = allAdherenceTasks.count { !it.isTerminal }

        val parts = mutableListOf<StringResource>()
        // The upcoming count is left out for a new day and for optional or ad hoc completions.
        var isCompleted = false
        val task = detailsState.relevantTasks.firstOrNull()
        val editRequest = detailsState.editRequest
        when (detailsState.variation) {
            PersonaStatusVariation.Normal -> if (detailsState.relevantTasks.isEmpty()) {
                isCompleted = true
                parts += Strings.Home.WidgetDetails.newDayCount(allAdherenceTasks.size)
            } else if (relevantAdherenceTasks.isNotEmpty()) {
                parts += Strings.Home.WidgetDetails.onTrackCount(relevantAdherenceTasks.size)
            }
            PersonaStatusVariation.AtRisk -> if (task != null && resources != null) {
                val time = if (task.endTime.toLocalDate() == Now.asLocalDate()) {
                    resources.formatters.date.shortTime.format(task.endTime)
                } else {
                    resources.formatters.date.dateAndTimeRelativeUpToOneDay.format(task.endTime)
                }
                parts += Strings.Home.WidgetDetails.atRiskDescription(StringResource.forString(task.description), time)
            }
            PersonaStatusVariation.Failed -> if (task != null) {
                parts += Strings.Home.WidgetDetails.failedDescription(StringResource.forString(task.description))
            }
            PersonaStatusVariation.Completed -> if (editRequest != null) {
                parts += Strings.Home.WidgetDetails.completedEditDescription(StringResource.forString(editRequest.taskDescription))
            } else if (task != null && (task.optional || task.adHoc)) {
                isCompleted = true
                parts += Strings.Home.WidgetDetails.completedOptionalDescription
            } else if (task != null) {
                parts += Strings.Home.WidgetDetails.completedDescription(StringResource.forString(task.description))
            }
        }
        if (includeTasks && upcomingTaskCount > 0 && !isCompleted) {
            parts += Strings.Home.WidgetDetails.upcomingCount(upcomingTaskCount)
        }

        return HomeScreenWidgetState.Details(
            title = StringResource.forRandomValueInArray(persona.getAllPossibleStatusMessages(detailsState.variation)),
            meter = if (includeTasks) createMeter(tasks, headerInput.plan?.group?.horizontalLogo) else null,
            message = StringResource.joining(StringResource.forString(" "), parts),
        )
    }

    /**
     * Rebuilds the header half a second after the celebration ends, so the widget leaves it.
     */
    private fun scheduleCelebrationEnd(endTime: Instant) {
        val now = Now.asInstant()
        if (endTime <= now) return
        val duration = durationBetween(now, endTime)
        celebrationRefresh?.cancel()
        celebrationRefresh = scope.launch(celebrationDispatcher, block = ShowDetailsAutomatically(duration, this))
    }

    companion object {
        /** Sentinel day used to indicate a phase date is TBD. Sorts last. */
        val TBD_PLACEHOLDER_DATE: LocalDate = localDateOf(6000, 1, 1)

        /** Sentinel day used to indicate a plan has ended and isn't accessible by the user. */
        val ENDED_PLACEHOLDER_DATE: LocalDate = localDateOf(6001, 1, 1)
    }
}
