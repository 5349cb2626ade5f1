package com.dranelio.pattern.fragment.home

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.transition.TransitionValues
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ViewHomeHeaderBinding
import com.dranelio.pattern.extension.collectLatestWhileStarted
import com.dranelio.pattern.model.group.GroupMemberSettings.HomeWidget
import com.dranelio.pattern.model.group.GroupMemberSettings.Persona
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.plan.PlanPhase
import com.dranelio.pattern.model.task.Task
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.pet.PetFactory
import com.dranelio.pattern.state.DailyState
import com.dranelio.pattern.state.DailyStateTransitionLogic
import com.dranelio.pattern.state.StaySadTransitionLogic
import com.dranelio.pattern.state.TaskState
import com.dranelio.pattern.util.DateUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.widget.DetailPresentingWidget
import com.dranelio.pattern.view.widget.HomeWidgetView
import com.dranelio.pattern.view.widget.LogoHomeWidgetView
import com.dranelio.pattern.view.widget.MeterHomeWidgetView
import com.dranelio.pattern.view.widget.PetHomeWidgetView
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * Header showing the plan phase selector, the day selector and a home widget. Fields delegated
 * through statefulInstance are saved and restored with the fragment's instance state.
 */
class HomeHeaderFragment : Fragment(), StatefulInstance by statefulInstance() {
    companion object {
        /** Sentinel [LocalDate] value used to indicate a phase date is TBD. Should sort last. */
        private val TBD_PLACEHOLDER_DATE = LocalDate.of(6000, 1, 1)

        /** Sentinel [LocalDate] value used to indicate a plan has ended and isn't accessible by the user. Should display appropriately in UI. */
        private val ENDED_PLACEHOLDER_DATE = LocalDate.of(6001, 1, 1)
    }

    @Inject internal lateinit var analyticsLogger: AnalyticsLogger
    @Inject internal lateinit var userSync: UserSync
    @Inject internal lateinit var groupMemberSync: GroupMemberSync
    @Inject internal lateinit var planSync: PlanSync

    private var binding: ViewHomeHeaderBinding? = null
    private var homeWidgetView: HomeWidgetView? = null
    private var currentDailyState: DailyState? = null

    /** Whether the header is currently collapsed. */
    private var collapsed: Boolean? = null

    /** The current [SelectedDate]. This tracks the current day selected by the user. */
    var currentDate: SelectedDate =
        SelectedDate.Valid(LocalDate.now())
        private set

    /**
     * The date range that the user can browse through.
     * [currentDate] may hold a date outside this range.
     *
     * This property's state is derived from the active plan.
     *
     * @see [selectDate]
     * @see [getTargetDate]
     * @see [callbacks]
     */
    var availableDateRange: ClosedRange<LocalDate> = LocalDate.now()..LocalDate.now()
        private set

    /**
     * Applied at once when a view exists. setUpWidget applies it again whenever it installs a
     * widget.
     */
    var isWidgetHidden = false
        set(value) {
            field = value
            binding?.widgetContainer?.visibility = if (value) View.GONE else View.VISIBLE
        }


    private var maxHeaderHeight: Float = 0f
    private var minHeaderHeight: Float = 0f

    interface SelectedDate {
        /** The [LocalDate] of this instance. */
        val date: LocalDate

        /** A day that exists and can be selected by the user. */
        data class Valid(override val date: LocalDate): SelectedDate

        /** A day that should be represented in the UI but cannot be selected by the user. */
        data class Invalid(override val date: LocalDate, val reason: InvalidDateReason): SelectedDate
    }

    sealed class InvalidDateReason: Exception() {
        /** The day is after the currently viewable date range. */
        data object DayAfterRange: InvalidDateReason()

        /** The day is before the currently viewable date range. */
        data object DayBeforeRange: InvalidDateReason()

        /** The day has not been defined. */
        data object DayNotDefined: InvalidDateReason()

        /** The day exists but cannot be accessed by the logged in group member. */
        data object InaccessiblePlan: InvalidDateReason()
    }

    class Callbacks(
        /** Invoked when the selected plan phase changes explicitly. */
        var onSelectedPlanPhaseChanged: ((planPhase: PlanPhase) -> Unit)? = null,

        /** Invoked when the current date changes. */
        var onSelectedDateChanged: ((date: SelectedDate) -> Unit)? = null
    )

    val callbacks = Callbacks()

    /**
     * The currently viewed [PlanPhase].
     *
     * This reflects what the user is explicitly viewing in the plan phase selector. It can be modified programmatically.
     *
     * For purposes outside of explicit user UX (including the header's [widget][refreshWidget] and calculating
     * [target date][getTargetDate]), infer the current phase from the [PlanSync.activePlan].
     */
    var currentPlanPhase: PlanPhase? = null
        private set

    /**
     * Returns today's date if it is contained within [availableDateRange], otherwise returns the end date of the range.
     *
     * Unlike [currentDate], this does not depend on the date selected by the user.
     */
    fun getTargetDate(): LocalDate {
        // Example: if the range ended 5 days ago, this returns that end day, not today.
        val localDate = LocalDate.now()
        return if (availableDateRange.contains(localDate)) {
            localDate
        } else {
            availableDateRange.endInclusive
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before restoring state, since the restored fields and the sync
        // objects are used right after.
        Application.instance.coreComponent.inject(this)
        savedInstanceState?.let { restoreInstanceState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewHomeHeaderBinding.inflate(inflater, container, false).also { this.binding = it }

        // The expanded height depends on whether the active plan has phases at the moment the view
        // is created.
        maxHeaderHeight = resources.getDimensionPixelSize(if (isPhasedPlan()) R.dimen.home_header_max_height_phased_plan else R.dimen.home_header_max_height).toFloat()
        minHeaderHeight = resources.getDimensionPixelSize(R.dimen.home_header_min_height).toFloat()

        setUpHeader()
        setCollapsed(false, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both listeners are bound to the view lifecycle, so they stop with the view rather than
        // the fragment.
        userSync.addListener(viewLifecycleOwner, userSyncListener)
        planSync.addListener(viewLifecycleOwner, planSyncListener)
        groupMemberSync.activeGroupMemberHref.collectLatestWhileStarted(viewLifecycleOwner) {
            switchGroupMember()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    override fun onDestroyView() {
        widgetRefreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun onActivityResumed() {
        configureSelectors(planSync.activePlan)
        configureUserInfo(userSync.blockingLatest())
        setUpWidget()
    }

    fun setCollapsed(isCollapsed: Boolean, animated: Boolean) {
        // The flag is stored before the binding check, so a call made without a view is remembered
        // and read later by setUpHeader and setUpWidget. Since collapsed starts as null, the first
        // call is never skipped.
        if (collapsed == isCollapsed) {
            return
        }
        collapsed = isCollapsed

        val binding = binding ?: return

        // While the layout changes, currentDay stays fully opaque and the selector's center item
        // is hidden, so the day text appears only once. The final values are set in
        // onTransitionEnd or in the non-animated branch below.
        binding.currentDay.alpha = 1f
        binding.daySelector.isCenterItemHidden = true

        val startWidgetAlpha = if (isCollapsed) 1f else 0f
        val endWidgetAlpha = if (isCollapsed)  0f else 1f

        ConstraintSet().apply {
            binding.root.context.let { context ->
                clone(context, if (isCollapsed) R.layout.view_home_header_collapsed else R.layout.view_home_header)
            }

            // The cloned layout carries its own visibilities. Copying the runtime ones keeps
            // applyTo from undoing what configureUserInfo and configureSelectors set.
            setVisibility(R.id.daySelector, binding.daySelector.visibility)
            setVisibility(R.id.planPhaseSelector, binding.planPhaseSelector.visibility)
            setVisibility(R.id.currentPhase, if (isPhasedPlan()) View.VISIBLE else View.GONE)
            setVisibility(R.id.headerSeparator, if (isCollapsed) View.VISIBLE else View.GONE)

            if (animated) {
                // Start and end values always differ, so the transition treats every view as
                // changed and calls createAnimator. Only a HomeWidgetView gets an animator, which
                // drives its progress alongside ChangeBounds.
                val dummyContentTransition = object : Transition() {
                    override fun captureStartValues(transitionValues: TransitionValues) {
                        transitionValues.values["dummy_transition_value"] = 0.0
                    }

                    override fun captureEndValues(transitionValues: TransitionValues) {
                        transitionValues.values["dummy_transition_value"] = 1.0
                    }

                    override fun createAnimator(
                        sceneRoot: ViewGroup,
                        startValues: TransitionValues?,
                        endValues: TransitionValues?
                    ): Animator? {
                        if (startValues == null || endValues == null || endValues.view !is HomeWidgetView) {
                            return null
                        }

                        // Progress runs from 1 to 0 when collapsing and from 0 to 1 when
                        // expanding.
                        return ValueAnimator.ofFloat(startWidgetAlpha, endWidgetAlpha).apply {
                            addUpdateListener {
                                (endValues.view as HomeWidgetView).setTransitionProgress(it.animatedValue as Float)
                            }
                        }
                    }
                }

                val transitions = TransitionSet().apply {
                    addTransition(ChangeBounds())
                    addTransition(dummyContentTransition)
                    duration = 300
                    addListener(object : Transition.TransitionListener {
                        override fun onTransitionStart(transition: Transition) {}
                        override fun onTransitionResume(transition: Transition) {}
                        override fun onTransitionPause(transition: Transition) {}
                        override fun onTransitionCancel(transition: Transition) {}
                        override fun onTransitionEnd(transition: Transition) {
                            this@HomeHeaderFragment.binding?.let {
                                it.currentDay.alpha = if (isCollapsed) 1f else 0f
                                it.daySelector.isCenterItemHidden = false
                            }
                        }
                    })
                }

                // This must run before applyTo, so the constraint change is captured as the end
                // state of the transition.
                TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transitions)
            }

            applyTo(binding.root)
        }

        // Without animation this is the final progress. With animation, the widget's animator also
        // drives it from start to end.
        homeWidgetView?.setTransitionProgress(endWidgetAlpha)

        val heightPx = if (isCollapsed) {
            minHeaderHeight
        } else {
            maxHeaderHeight
        }
        binding.root.layoutParams.height = heightPx.toInt()

        // End alphas properly if not animated
        if (!animated) {
            binding.currentDay.alpha = if (isCollapsed) 1f else 0f
            binding.daySelector.isCenterItemHidden = false
        }
    }

    fun selectPlanPhase(planPhase: PlanPhase) {
        binding?.let {
            it.planPhaseSelector.selectItem(planPhase)

            // If the selector is hidden, invoke the callback manually.
            if (it.planPhaseSelector.visibility == View.GONE) {
                onPlanPhaseSelected(planPhase)
            }
        }
    }

    fun selectDate(date: LocalDate) {
        binding?.let {
            it.daySelector.selectItem(date)

            // If the selector is hidden, invoke the callback manually.
            if (it.daySelector.visibility == View.GONE) {
                onDateSelected(date)
            }
        }
    }

    /**
     * setUpWidget may swap in a new widget and then call refreshWidget(emptyList()). In that
     * nested call setUpWidget returns early because the widget already matches, so the recursion
     * stops after one level.
     */
    fun refreshWidget(tasks: List<Task>) {
        setUpWidget()

        val homeWidgetView = homeWidgetView ?: return

        val now = Instant.now()
        val newState = dailyStateTransitionLogic.computeDailyState(tasks)

        // Only the task state and the sizes of the relevant and all-task lists are compared.
        // Changed tasks with the same counts do not reload. When currentDailyState is null, the
        // size comparisons are false, so the first refresh always reloads.
        val reloadData = !(
            newState.newState.taskState == currentDailyState?.taskState
                && newState.newState.relevantTasks.size == currentDailyState?.relevantTasks?.size
                && newState.newState.allTasks.size == currentDailyState?.allTasks?.size
            )
        homeWidgetView.refresh(newState.newState, reloadData)

        if (reloadData) {
            newState.endTime?.let { endTime ->
                if (now < endTime) {
                    val millisToEndTime = Duration.between(now, endTime).toMillis()
                    // Only one scheduled refresh is kept. A new schedule replaces any pending one.
                    widgetRefreshHandler.removeCallbacksAndMessages(null)
                    // The delayed refresh reuses the tasks list captured here, recomputing the
                    // state once endTime has passed.
                    widgetRefreshHandler.postDelayed({
                        defaultLogger?.log(this, LogLevel.Debug, "Running scheduled widget refresh", null)
                        refreshWidget(tasks)
                    }, millisToEndTime)

                    defaultLogger?.log(this, LogLevel.Debug, "Widget scheduled to refresh at $endTime (in $millisToEndTime ms)", null)

                    // Details are shown automatically at most once per pair of task state and end
                    // time. lastAutoDetailsDisplay is saved state, so this still holds after the
                    // fragment is recreated.
                    val newDetailsDisplay = AutoDetailsDisplay(newState.newState.taskState, endTime)

                    (homeWidgetView as? DetailPresentingWidget)?.apply {
                        if (
                            Application.instance.isInForeground
                            && shouldAutomaticallyShowDetails(newState.newState)
                            && newDetailsDisplay != lastAutoDetailsDisplay
                        ) {
                            activity?.let { showDetails(it, newState.newState) }
                            lastAutoDetailsDisplay = newDetailsDisplay
                        }
                    }
                }
            }

            // Only replaced when reloading. Otherwise the old value already matches on every
            // compared field.
            currentDailyState = newState.newState
        }
    }

    // region private

    @Parcelize
    private data class AutoDetailsDisplay(val state: TaskState, val endTime: Instant): Parcelable

    /**
     * The sentinels are checked first because they lie thousands of years ahead. Days 0 or 1 away
     * from today, in either direction, use the relative format; a day 2 away uses the day-month
     * format. Both are uppercased.
     */
    private val dayFormatter: (day: LocalDate) -> String = { day ->
        when {
            day == TBD_PLACEHOLDER_DATE -> getString(R.string.to_be_defined)
            day == ENDED_PLACEHOLDER_DATE -> getString(R.string.plan_ended)
            else -> {
                when (abs(ChronoUnit.DAYS.between(LocalDate.now(), day))) {
                    0L, 1L -> DateUtils.relativeDateUpToOneDay(day)
                    else -> DateUtils.dayMonthLongerFormat(day)
                }.uppercase()
            }
        }
    }

    private val userSyncListener = object: SyncManager.Listener<User> {
        override fun onSync(data: User) {
            configureUserInfo(data)
            setUpWidget()
        }
    }

    private val planSyncListener = object: SyncManager.Listener<List<Plan>> {
        override fun onSync(data: List<Plan>) {
            configureActivePlan(forceSelectCurrentDate = false)
        }
    }

    /**
     * False when there is no active plan, or when phaseInstances is null or empty.
     */
    private fun isPhasedPlan(): Boolean {
        return planSync.activePlan?.phaseInstances?.isNotEmpty() == true
    }

    private fun setUpHeader() {
        // An unset collapse state is treated as expanded.
        val collapsed = collapsed ?: false

        binding?.apply {
            planPhaseSelector.apply {
                itemTransform = { it.displayName.uppercase() }
                onItemSelected = { onPlanPhaseSelected(it) }
            }
            daySelector.apply {
                itemTransform = { dayFormatter.invoke(it) }
                onItemSelected = { onDateSelected(it) }
            }
            currentDay.alpha = if (collapsed) 1f else 0f
            headerSeparator.visibility = if (collapsed) View.VISIBLE else View.GONE

            widgetContainer.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) {
                    showWidgetDetails()
                }
            })
        }
    }

    /**
     * Bound to the main looper, so scheduled refreshes touch views on the UI thread.
     */
    private val widgetRefreshHandler = Handler(Looper.getMainLooper())

    private var lastAutoDetailsDisplay: AutoDetailsDisplay? by nullableState(this, bundler = ParcelableBundler())

    /**
     * Picks the widget for the current settings and date. A matching widget is reused, and the
     * method returns early when nothing needs replacing.
     */
    private fun setUpWidget() {
        val binding = binding ?: return
        val container = binding.widgetContainer ?: return

        val activeGroupMember = groupMemberSync.activeGroupMember
        val settings = activeGroupMember?.settings

        // Days other than today always show the meter widget; the persona is kept.
        val isCurrentDateToday = currentDate.date == LocalDate.now()
        val homeWidgetChoice: ServerEnum<HomeWidget> = if (!isCurrentDateToday) {
            ServerEnum.wrap(HomeWidget.meter)
        } else {
            settings?.homeWidget?.knownOrNull?.let { ServerEnum.wrap(HomeWidget.valueOf(it.name)) } ?: ServerEnum.unknown("")
        }
        var persona = settings?.persona?.knownOrNull?.let { Persona.valueOf(it.name) }

        val currentWidget = homeWidgetView
        val newWidget: View = when (val widgetChoice = homeWidgetChoice.knownOrNull) {
            null -> {
                if (homeWidgetView is LogoHomeWidgetView) {
                    // Do nothing
                    null
                } else {
                    layoutInflater.inflate(R.layout.view_home_widget_logo, binding.widgetContainer, false) as LogoHomeWidgetView
                }
            }
            HomeWidget.pet -> {
                val petName = settings?.petName ?: context?.getString(R.string.generic_pet_name) ?: ""
                // The pet is built from the persona before the fallback below, so it may get a
                // null persona while the view gets Persona.av.
                val pet = PetFactory.petForPersona(persona, petName)
                if (persona == null) {
                    persona = Persona.av // Fall back to a default persona for the view
                }

                // Reusing the existing view avoids inflating a new one when the pet class, pet
                // name and persona are all unchanged.
                if (
                    currentWidget is PetHomeWidgetView &&
                    currentWidget.pet::class.java == pet::class.java &&
                    currentWidget.pet.name == pet.name &&
                    currentWidget.persona == persona
                ) {
                    null // No need to recreate
                } else {
                    (layoutInflater.inflate(R.layout.view_home_widget_pet, binding.widgetContainer, false) as PetHomeWidgetView)
                        .apply {
                            this.pet = pet
                            this.persona = persona
                        }
                }
            }
            HomeWidget.meter -> {
                if (persona == null) {
                    persona = Persona.av // Fall back to a default persona
                }
                if (
                    currentWidget is MeterHomeWidgetView &&
                    currentWidget.persona == persona
                ) {
                    null // No need to recreate
                } else {
                    binding.widgetContainer.let {
                        layoutInflater.inflate(R.layout.view_home_widget_meter, it, false)
                    } as MeterHomeWidgetView
                }?.apply {
                    this.persona = persona
                }
            }
        } ?: return

        // The old widget is removed before the new one is added, so the container holds exactly
        // one widget.
        if (currentWidget != null) {
            container.removeView(currentWidget as View)
        }
        container.addView(newWidget)
        container.visibility = if (isWidgetHidden) View.GONE else View.VISIBLE

        homeWidgetView = newWidget as HomeWidgetView

        // The new widget matches the current collapse state: 0 when collapsed, 1 when expanded or
        // unset.
        homeWidgetView?.setTransitionProgress(if (collapsed == true) 0f else 1f)

        // The fresh widget starts from an empty task list until the next refreshWidget call
        // supplies tasks.
        refreshWidget(emptyList())
    }

    /**
     * Order of preference: today if it is in range, then the current date if it is in range, then
     * the end of the range.
     */
    private fun switchGroupMember() {
        configureActivePlan(forceSelectCurrentDate = false)

        // On switching check and see if we can select today regardless of the original currently selected date
        // If the today is out of range, select the currently selected day or end of range
        val today = LocalDate.now()
        // Today wins whenever it is in range, whatever day was selected before.
        if (availableDateRange.contains(today)) {
            selectDate(today)
            return
        }

        val dayToSelect = if (availableDateRange.contains(currentDate.date)) {
            currentDate.date
        } else {
            today.takeIf { availableDateRange.contains(it) } ?: availableDateRange.endInclusive
        }

        selectDate(dayToSelect)
    }

    /** Performs content adjustments such as hiding certain interactive elements. */
    private fun configureUserInfo(user: User?) {
        // A null user is treated as a non-guest.
        val isGuest = user?.guest == true

        binding?.apply {
            daySelector.visibility = if (isGuest) View.GONE else View.VISIBLE
            // The phase selector is shown only to non-guests and only when it already has phases.
            planPhaseSelector.visibility = if (!isGuest && !planPhaseSelector.items.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Configures schedule selectors (plan phase selector, date selector) according to the [PlanSync.activePlan].
     * Syncs this change to [callbacks] and [currentPlanPhase] as necessary.
     *
     * @param forceSelectCurrentDate If `true`, selects [currentDate] in the day selector even if the day selector already had items.
     */
    private fun configureActivePlan(forceSelectCurrentDate: Boolean) {
        val activePlan = planSync.activePlan
        // Captured before configureSelectors fills the day selector. It is true when the day
        // selector had no items yet.
        val wasPlanPhasesEmpty = binding?.daySelector?.items?.isNullOrEmpty() == true

        configureSelectors(activePlan)

        // If there exists a new plan phase, set it as selected as well as calling the delegate associated with update
        val newPlanPhase = activePlan?.currentPhase
        // Selecting the phase also picks a day through onPlanPhaseSelected, so reselecting the
        // date here is not needed.
        if (newPlanPhase != null && currentPlanPhase != newPlanPhase) {
            selectPlanPhase(newPlanPhase)
            return
        }

        // Otherwise reselect the current date if forced or if the day selector had no items
        if (forceSelectCurrentDate || wasPlanPhasesEmpty) {
            selectDate(currentDate.date)
        }
    }

    /**
     * Initializes and configures selectors as necessary if exists a valid [Plan].
     */
    private fun configureSelectors(activePlan: Plan?) {
        // With no active plan, the selectors and availableDateRange keep their previous values.
        activePlan ?: return

        val phases = activePlan.phaseInstances ?: emptyList()

        binding?.let {
            if (phases.isNotEmpty()) {
                it.planPhaseSelector.visibility = View.VISIBLE
                it.planPhaseSelector.items = phases
            } else {
                // If we don't have phases, we don't need to display anything
                it.planPhaseSelector.visibility = View.GONE
                it.planPhaseSelector.items = emptyList()
            }
        }

        val today = LocalDate.now()

        // Establish day items
        val oneMonthAgo = today.minusDays(30)
        val twoMonthsFromNow = today.plusDays(60)
        val planEnd = activePlan.endDate
        val (start, end) = when {
            // If no end date, the range ends two months from now
            planEnd == null -> {
                maxOf(oneMonthAgo, activePlan.startDate) to minOf(twoMonthsFromNow, LocalDate.MAX)
            }
            // If the plan ended more than a month ago, it cannot be accessed at all.
            planEnd < oneMonthAgo -> {
                ENDED_PLACEHOLDER_DATE to ENDED_PLACEHOLDER_DATE
            }
            // If the plan has already ended, the range ends at the end of the plan
            today > planEnd -> {
                maxOf(oneMonthAgo, activePlan.startDate) to planEnd
            }
            // If the plan is still in progress, the range ends at two months from now or the end of the plan, whichever is earlier.
            else -> {
                maxOf(oneMonthAgo, activePlan.startDate) to minOf(twoMonthsFromNow, planEnd)
            }
        }
        // Keeps the range from being empty when start is after end. Example: a plan starting 90
        // days ahead with no end gives start 90 days ahead and end 60 days ahead, so the range is
        // the single start day.
        availableDateRange = start..maxOf(start, end)

        val daysList: MutableList<LocalDate> = DateUtils.getAllDaysBetween(availableDateRange.start, availableDateRange.endInclusive).toMutableList()

        // Add phase start dates if they aren't currently included. Add phase dates without defined start date as TBD_PLACEHOLDER_DATE
        for (phase in phases) {
            phase.startDate?.takeIf { !daysList.contains(it) }?.let { daysList.add(it) }
            if (phase.startDate == null) daysList.takeIf { !it.contains(TBD_PLACEHOLDER_DATE)  }?.add(TBD_PLACEHOLDER_DATE)
        }
        // The sentinels' far-future years sort them after every real day.
        daysList.sort()
        binding?.daySelector?.items = daysList
    }

    private fun showWidgetDetails() {
        val binding = binding
        // The tap is logged even when no details end up being shown.
        analyticsLogger.logTap(activity, binding?.widgetContainer)

        // Details exist only for today's state, so taps on other days do nothing further.
        if (currentDate.date != LocalDate.now()) {
            return
        }

        val state = activity ?: return
        val dailyState = currentDailyState ?: return

        val showDetailsWidget = homeWidgetView as? DetailPresentingWidget ?: return
        showDetailsWidget.showDetails(state, dailyState)
    }

    private fun onPlanPhaseSelected(planPhase: PlanPhase) {
        // Set before the day changes, so the onDateSelected it triggers finds this phase already
        // current and does not select it again.
        currentPlanPhase = planPhase
        binding?.currentPhase?.text = planPhase.displayName

        // Fires before the day is updated, so the handler still sees the previous currentDate.
        callbacks.onSelectedPlanPhaseChanged?.invoke(planPhase)

        // Given a new selection of a plan phase, we must update the day
        val activePlan = planSync.activePlan ?: return

        val dayToUse = when {
            planPhase.containsDay(currentDate.date) -> {
                // Keep the current day if the phase contains it
                currentDate.date
            }
            planPhase == activePlan.currentPhase -> {
                // For the plan's current phase, select today
                LocalDate.now()
            }
            else -> {
                // Otherwise select the start date of the phase, or TBD if the start date isn't defined
                planPhase.startDate ?: TBD_PLACEHOLDER_DATE
            }
        }

        // Skipped when the day is unchanged, so onDateSelected and its callback do not fire again
        // for the same day.
        if (dayToUse != currentDate.date) {
            binding?.daySelector?.selectItem(dayToUse)
        }
    }

    private val dailyStateTransitionLogic: DailyStateTransitionLogic = StaySadTransitionLogic()

    /**
     * Sets the current date to the provided [date].
     * If the date is a [TBD_PLACEHOLDER_DATE], [currentDate] will be updated to reflect [SelectedDate.Invalid].
     */
    private fun onDateSelected(date: LocalDate) {
        // The sentinels must be checked before the range bounds. Both lie after any real range and
        // would otherwise be classed as DayAfterRange.
        currentDate = when {
            date == TBD_PLACEHOLDER_DATE -> SelectedDate.Invalid(date, InvalidDateReason.DayNotDefined)
            date == ENDED_PLACEHOLDER_DATE -> SelectedDate.Invalid(date, InvalidDateReason.InaccessiblePlan)
            date.isAfter(availableDateRange.endInclusive) -> SelectedDate.Invalid(date, InvalidDateReason.DayAfterRange)
            date.isBefore(availableDateRange.start) -> SelectedDate.Invalid(date, InvalidDateReason.DayBeforeRange)
            else -> SelectedDate.Valid(date)
        }

        // The raw date is shown even when the selection is Invalid, so the TBD and ended labels
        // appear here.
        binding?.currentDay?.text = dayFormatter(date)

        val activePlan = planSync.activePlan

        // Uses the first phase containing the date. A date in no phase, such as the TBD sentinel,
        // leaves the phase unchanged.
        activePlan?.phaseInstances
            ?.firstOrNull { it.containsDay(date) }
            ?.takeIf { it != currentPlanPhase }
            ?.let { newPlanPhase ->
                binding?.planPhaseSelector?.selectItem(newPlanPhase)
                onPlanPhaseSelected(newPlanPhase)
            }


        // Fires last, after any phase change caused by this date.
        callbacks.onSelectedDateChanged?.invoke(currentDate)
    }

    // endregion private
}
