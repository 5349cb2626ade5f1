/*
 * Runs a multi-step onboarding flow. It loads the user's plans and picks the one for the active
 * group member, then builds an ordered list of steps from the member's feature flags and the
 * plan's settings. The current screen is published as a sealed State through a StateFlow, and
 * progress and back availability go through a separate NavigationState flow. Answers collect in a
 * parcelled SavedState kept in the SavedStateHandle, so the step and choices survive process
 * recreation. Screen controllers call advance with their own step, and moving past the last step
 * saves the user and group member to the server.
 */
package com.dranelio.pattern.activity.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionSavedSate
import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionStep
import com.dranelio.pattern.activity.more.homewidget.MeterPersonaChoiceController
import com.dranelio.pattern.activity.more.homewidget.MeterPersonaChoiceScreenState
import com.dranelio.pattern.activity.more.homewidget.PetChoiceController
import com.dranelio.pattern.activity.more.homewidget.PetChoiceScreenState
import com.dranelio.pattern.activity.more.homewidget.PetNameController
import com.dranelio.pattern.activity.more.homewidget.PetNameScreenState
import com.dranelio.pattern.activity.more.homewidget.WidgetChoiceController
import com.dranelio.pattern.activity.more.homewidget.WidgetChoiceScreenState
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.extension.rethrowIfCancellation
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.plan.PlanSettings
import com.dranelio.pattern.model.user.DailyRoutine
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.model.user.UserRoutine
import com.dranelio.pattern.model.user.UserSettings
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.NumberFormatter
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.group.GroupMemberSettings as CoreGroupMemberSettings
import health.pattern.mobile.core.resource.StringResource
import java.io.Serializable
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant

/**
 * Implements every onboarding screen's controller interface, so each screen's calls land here and
 * share one savedState. The StatefulInstance delegate supplies state() and the handle save and
 * restore used in init.
 */
class OnboardingViewModel(savedStateHandle: SavedStateHandle) : ViewModel(), OnboardingController,
        GoalsController, CommitmentController, WidgetChoiceController, PetChoiceController,
        PetNameController, MeterPersonaChoiceController, RoutineController,
        StatefulInstance by statefulInstance() {

    companion object {
        /**
         * Built from the fully qualified class name so it does not clash with other entries in the
         * same SavedStateHandle.
         */
        private val KEY_SAVED_STATE = "${OnboardingViewModel::class.qualifiedName!!}.KEY_SAVED_STATE"
    }

    /**
     * Each state pairs the Compose MutableState holding its screen content with the transition
     * used when it becomes current. setStateForCurrentStep builds a new instance from the
     * createInitial… functions each time a step is entered.
     */
    sealed class State<ContentState>(
            contentState: MutableState<ContentState>,
            override val contentTransition: NavigationFlowState.Transition
    ) : NestedState<ContentState>(contentState), NavigationFlowState {

        class Loading(contentTransition: NavigationFlowState.Transition) : State<Unit>(
                mutableStateOf(Unit), contentTransition)
        class ErrorLoading(contentTransition: NavigationFlowState
        .Transition) : State<Unit>(mutableStateOf(Unit), contentTransition)
        /**
         * Content is the message shown when no plan matches the active group member.
         */
        class PlanNotAvailable(
                contentState: MutableState<StringResource>,
                contentTransition: NavigationFlowState.Transition
        ) : State<StringResource>(contentState, contentTransition)
        class ErrorSaving(contentTransition: NavigationFlowState
        .Transition) : State<Unit>(mutableStateOf(Unit), contentTransition)
        class Saving(contentTransition: NavigationFlowState.Transition) : State<Unit>(
                mutableStateOf(Unit), contentTransition)

        class Goals(
                contentState: MutableState<GoalsScreenState>,
                contentTransition: NavigationFlowState.Transition
        ) : State<GoalsScreenState>(contentState, contentTransition)

        class Commitment(
                contentState: MutableState<CommitmentScreenState>,
                contentTransition: NavigationFlowState.Transition
        ) : State<CommitmentScreenState>(contentState, contentTransition)

        class WidgetChoice(
                contentState: MutableState<WidgetChoiceScreenState>,
                contentTransition: NavigationFlowState.Transition
        ) : State<WidgetChoiceScreenState>(contentState, contentTransition)

        class PetChoice(
                contentState: MutableState<PetChoiceScreenState>,
                contentTransition: NavigationFlowState.Transition
        ) : State<PetChoiceScreenState>(contentState, contentTransition)

        class PetName(
                contentState: MutableState<PetNameScreenState>,
                contentTransition: NavigationFlowState.Transition
        ) : State<PetNameScreenState>(contentState, contentTransition)

        class MeterPersonaChoice(
                contentState: MutableState<MeterPersonaChoiceScreenState>,
                contentTransition: NavigationFlowState.Transition
        ) : State<MeterPersonaChoiceScreenState>(contentState, contentTransition)

        class Routine(
                contentState: MutableState<RoutineScreenState>,
                contentTransition: NavigationFlowState.Transition
        ) : State<RoutineScreenState>(contentState, contentTransition)
    }

    /**
     * progress is a fraction from setNavigationState; canGoBack is true from the second step
     * onward.
     */
    data class NavigationState(
            val progress: Float,
            val progressText: StringResource,
            val canGoBack: Boolean
    )

    /**
     * Written with writeSerializable. Each object defines readResolve so that deserializing
     * returns the singleton itself. Otherwise the restored copy would not equal Step.Goals and the
     * others, and steps.indexOf and the when branches would fail to match a restored step.
     * HomeWidgetSelection is a data class, so it compares by its inner step.
     */
    sealed class Step : Serializable {
        object Goals : Step() { private fun readResolve(): Any = Goals }
        object Commitment : Step() { private fun readResolve(): Any = Commitment }
        object Routine: Step() { private fun readResolve(): Any = Routine }
        data class HomeWidgetSelection(val step: HomeWidgetSelectionStep) : Step()
    }

    /**
     * Mutable holder the screen controllers write their answers into. Its field order defines the
     * parcel layout shared by the Parcel constructor and writeToParcel.
     */
    data class SavedState(
            var step: Step?,
            var fixedGoals: MutableList<Boolean>,
            var customGoal: String?,
            var termsAcceptDate: Instant?,
            override var homeWidget: GroupMemberSettings.HomeWidget?,
            override var persona: GroupMemberSettings.Persona?,
            override var petName: String?,
            override var makingNewWidgetSelection: Boolean,
            var routine: DailyRoutine,
            var editingRoutineComponent: DailyRoutine.Component?
    ) : HomeWidgetSelectionSavedSate, Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them. Nullable enums arrive as a
         * presence int followed by the enum name, and fixedGoals arrives as a count followed by
         * one int per flag; for example, [true, false, true] is read from 3, 1, 0, 1.
         */
        constructor(source: Parcel) : this(
                source.readSerializable() as Step?,
                source.readInt().let { size ->
                    ArrayList<Boolean>(size).apply {
                        // Any nonzero int reads as true, matching the 1 and 0 written for each
                        // flag.
                        repeat(size) { add(source.readInt() != 0) }
                    }
                },
                source.readString(),
                source.readSerializable() as Instant?,
                if (source.readInt() == 0) null else GroupMemberSettings.HomeWidget.valueOf(
                        source.readString()!!),
                if (source.readInt() == 0) null else GroupMemberSettings.Persona.valueOf(
                        source.readString()!!),
                source.readString(),
                source.readInt() != 0,
                DailyRoutine.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else DailyRoutine.Component.valueOf(source.readString()!!)
        )

        override fun describeContents() = 0

        /**
         * Any change to the order or encoding here must be mirrored in the Parcel constructor, or
         * restoring will read fields out of alignment.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(step)
            dest.writeInt(fixedGoals.size)
            fixedGoals.forEach { dest.writeInt(if (it) 1 else 0) }
            dest.writeString(customGoal)
            dest.writeSerializable(termsAcceptDate)
            if (homeWidget == null) {
                dest.writeInt(0)
            }
            else {
                dest.writeInt(1)
                dest.writeString(homeWidget!!.name)
            }
            if (persona == null) {
                dest.writeInt(0)
            }
            else {
                dest.writeInt(1)
                dest.writeString(persona!!.name)
            }
            dest.writeString(petName)
            dest.writeInt(if (makingNewWidgetSelection) 1 else 0)
            // DailyRoutine writes its own fields and is read back through DailyRoutine.CREATOR at
            // the same position.
            routine.writeToParcel(dest, flags)
            if (editingRoutineComponent == null) {
                dest.writeInt(0)
            }
            else {
                dest.writeInt(1)
                dest.writeString(editingRoutineComponent!!.name)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    /**
     * Starts with no step, three unselected fixed goals, no widget, persona or pet name, and the
     * default routine. save reads fixedGoalResources by each index of fixedGoals, so every index
     * here must exist there.
     */
    override val savedState: SavedState by state(
            ParcelableBundler(SavedState::class.java),
            SavedState(null, MutableList(3) { false }, null, null, null,
                    null, null, false, DailyRoutine.default, null)
    )

    /**
     * Callbacks set by the host. finish runs only after a successful save, logOut runs on request,
     * and resolveGoals turns the selected fixed-goal values into goal strings. When resolveGoals
     * is null, only the custom goal is saved.
     */
    var finish: (() -> Unit)? = null
    var logOut: (() -> Unit)? = null
    var resolveGoals: ((List<Int>) -> List<String>)? = null
    /**
     * These injected fields are filled by the inject call in init and are read by the loading and
     * saving code.
     */
    @Inject
    override lateinit var patternService: PatternService
    @Inject
    lateinit var planSync: PlanSync
    @Inject
    override lateinit var userSync: UserSync
    @Inject
    lateinit var groupMemberSync: GroupMemberSync
    /**
     * Set by prepareForOnboarding once a matching plan is found. updateSteps reads it, so advance
     * or presentInitialStep before that point would throw UninitializedPropertyAccessException.
     */
    override lateinit var plan: Plan

    /**
     * Recomputed by updateSteps on the initial step and on every advance, because an earlier
     * choice such as the home widget changes which later steps exist.
     */
    private var steps = listOf<Step>()

    /**
     * Null while loading, on errors before any step is shown, and after finish, so no progress bar
     * is offered then.
     */
    private val innerNavigationState = MutableStateFlow<NavigationState?>(null)
    val navigationState = innerNavigationState.asStateFlow()

    private val innerState = MutableStateFlow<State<*>>(State.Loading(
            NavigationFlowState.Transition.Fade))
    val state = innerState.asStateFlow()
    /**
     * Exposed to the controller interfaces so they can read the state of the screen they drive.
     */
    override val currentState: State<*>
        get() = innerState.value

    override val scope: CoroutineScope
        get() = viewModelScope

    init {
        // Must run before any synced data or service is touched.
        Application.instance.coreComponent.inject(this)

        // Restores any values saved under this key first, then registers this instance with the
        // handle under the same key.
        savedStateHandle.let { handle ->
            if (KEY_SAVED_STATE in handle) {
                restoreFromSavedStateHandle(handle, KEY_SAVED_STATE)
            }
            addToSavedStateHandle(handle, KEY_SAVED_STATE)
        }
    }

    /**
     * Resets to Loading and fetches plans. The result is a plan-specific step, PlanNotAvailable or
     * ErrorLoading.
     */
    fun prepareForOnboarding() {
        innerState.value = State.Loading(NavigationFlowState.Transition.Fade)
        viewModelScope.launch {
            try {
                // Suspends until the plan sync listener reports success or failure.
                val plans = syncPlans()

                // Stops here if the ViewModel was cleared while plans were syncing.
                ensureActive()
                // Matches by group member href against the active one. A null list or no match
                // both lead to PlanNotAvailable.
                val plan = plans?.firstOrNull { plan -> plan.groupMember.href == groupMemberSync.activeGroupMemberHref.value }
                if (plan == null) {
                    // The message names the user by first name, or falls back to the
                    // anonymous-user string when no user or first name is available.
                    val userName = (userSync.blockingLatest() as User?)?.firstName?.let { firstName ->
                        StringResource.forString(firstName)
                    } ?: StringResource.forId(R.string.anonymous_user)
                    innerState.value = State.PlanNotAvailable(mutableStateOf(
                            StringResource.forId(R.string.plan_not_assigned, userName)),
                            NavigationFlowState.Transition.Fade)
                }
                else {
                    this@OnboardingViewModel.plan = plan
                    // The plan is assigned first because presentInitialStep builds the steps from
                    // it.
                    presentInitialStep()
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown so that clearing the ViewModel is not logged or shown
                // as a load error.
                t.rethrowIfCancellation()
                defaultLogger?.log(this@OnboardingViewModel, LogLevel.Error, "Could not sync plan", t)
                ensureActive()
                innerState.value = State.ErrorLoading(NavigationFlowState.Transition.Fade)
            }
        }
    }

    /**
     * Called by a screen controller with its own step when the user moves on.
     */
    override fun advance(fromStep: Step) {
        if (fromStep != savedState.step) {
            // Only the current step may advance the flow.
            return
        }

        // Steps are rebuilt before looking up the next one. For example, picking the pet widget on
        // WidgetChoice adds PetChoice and PetName after it when personas are allowed.
        updateSteps()
        // An index of -1 means the step vanished after recomputing, and nothing happens.
        steps.indexOf(fromStep).let { index ->
            if (index >= 0) {
                if (index + 1 < steps.size) {
                    savedState.step = steps[index + 1]
                    setStateForCurrentStep(NavigationFlowState.Transition.Forward)
                }
                else {
                    // The last step has no successor, so the flow moves to saving.
                    finish()
                }
            }
        }
    }

    /**
     * Home widget controllers report their own step type, wrapped here into the onboarding Step.
     */
    override fun advance(fromStep: HomeWidgetSelectionStep) {
        advance(Step.HomeWidgetSelection(fromStep))
    }

    /**
     * Uses the current steps without recomputing them; on the first step, or when the step is not
     * found, nothing happens.
     */
    fun goBack() {
        savedState.step?.let { step ->
            val index = steps.indexOf(step)
            if (index >= 0 && index - 1 >= 0) {
                savedState.step = steps[index - 1]
                setStateForCurrentStep(NavigationFlowState.Transition.Backward)
            }
        }
    }

    /**
     * Shows Saving and hides navigation before the save starts.
     */
    fun finish() {
        innerState.value = State.Saving(NavigationFlowState.Transition.Fade)
        innerNavigationState.value = null
        save()
    }

    fun logOut() {
        logOut?.invoke()
    }

    /**
     * Keeps a restored step when it is still in the list, otherwise starts at the first step.
     * Commitment is always added, so steps[0] exists.
     */
    private fun presentInitialStep() {
        updateSteps()
        savedState.step?.let { step ->
            val index = steps.indexOf(step)
            val resolvedIndex = if (index >= 0) index else 0
            savedState.step = steps[resolvedIndex]
        } ?: run { savedState.step = steps[0] }
        setStateForCurrentStep(NavigationFlowState.Transition.Fade)
    }

    /**
     * Order is Goals when prompted, then Commitment, then WidgetChoice, then the persona steps for
     * the chosen widget, then a possible PetName, then Routine.
     */
    private fun updateSteps() {
        steps = mutableListOf<Step>().also { steps ->
            val promptsForGoals = groupMemberSync.hasFeature(UserFeature.promptForGoals)
            val allowsHomeWidgetChoice = groupMemberSync.hasFeature(UserFeature
            .allowHomeWidgetChoice)
            val allowsPersonas = groupMemberSync.hasFeature(UserFeature.allowPersonaChoice)
            val supportsRoutineOnboarding = groupMemberSync.hasFeature(UserFeature.routineOnboarding)
            // The home widget picked in this flow wins; otherwise the plan's known home widget
            // setting is used.
            val initialPersona = (savedState.homeWidget)
                    ?: plan.settings?.homeWidget?.knownOrNull?.asGroupMemberSetting()
            var forceAppendPetName = false

            if (promptsForGoals) {
                steps.add(Step.Goals)
            }
            steps.add(Step.Commitment)
            if (allowsHomeWidgetChoice) {
                steps.add(Step.HomeWidgetSelection(HomeWidgetSelectionStep.WidgetChoice))
                // True when widget choice is offered and the plan's persona is anything other than
                // uc, including absent or unknown.
                forceAppendPetName = plan.settings?.persona?.knownOrNull != PlanSettings.Persona.uc
            }
            if (allowsPersonas) {
                // With pet, PetChoice and PetName are added; with meter, MeterPersonaChoice is
                // added; with any other or no widget, nothing is added.
                when (initialPersona) {
                    GroupMemberSettings.HomeWidget.pet -> {
                        steps.add(Step.HomeWidgetSelection(HomeWidgetSelectionStep.PetChoice))
                        steps.add(Step.HomeWidgetSelection(HomeWidgetSelectionStep.PetName))
                    }
                    GroupMemberSettings.HomeWidget.meter -> {
                        steps.add(Step.HomeWidgetSelection(HomeWidgetSelectionStep
                                .MeterPersonaChoice))
                    }
                    else -> {
                    }
                }
            }

            // For example, with widget choice off, personas off and a pet widget, steps become
            // Commitment, PetName. With widget choice on and a plan persona other than uc, PetName
            // is not added here.
            if (initialPersona == GroupMemberSettings.HomeWidget.pet && !steps.contains(Step.HomeWidgetSelection(HomeWidgetSelectionStep.PetName))
                    && !forceAppendPetName) {
                steps.add(Step.HomeWidgetSelection(HomeWidgetSelectionStep.PetName))
            }
            if(supportsRoutineOnboarding) {
                steps.add(Step.Routine)
            }
        }
    }

    /**
     * Builds the screen state for savedState.step and refreshes navigation; a null step leaves the
     * state unchanged.
     */
    private fun setStateForCurrentStep(
            contentTransition: NavigationFlowState.Transition = NavigationFlowState.Transition
                    .None
    ) {
        savedState.step?.let { step ->
            innerState.value = when (step) {
                Step.Goals -> State.Goals(mutableStateOf(createInitialGoalsScreenState()),
                        contentTransition)
                Step.Commitment -> State.Commitment(mutableStateOf(createInitialCommitmentScreenState()),
                        contentTransition)
                Step.Routine -> State.Routine(mutableStateOf(createInitialRoutineScreenState()),
                        contentTransition)
                is Step.HomeWidgetSelection -> when (step.step) {
                    HomeWidgetSelectionStep.WidgetChoice ->
                        State.WidgetChoice(
                                mutableStateOf(createInitialWidgetChoiceScreenState(true)),
                                contentTransition)
                    HomeWidgetSelectionStep.PetChoice ->
                        State.PetChoice(
                                mutableStateOf(createInitialPetChoiceScreenState(true)),
                                contentTransition)
                    HomeWidgetSelectionStep.PetName ->
                        State.PetName(
                                mutableStateOf(createInitialPetNameScreenState()),
                                contentTransition)
                    HomeWidgetSelectionStep.MeterPersonaChoice ->
                        State.MeterPersonaChoice(
                                mutableStateOf(createInitialMeterPersonaChoiceScreenState(
                                        true)),
                                contentTransition)
                    // updateSteps never adds these two steps, so reaching one here is treated as
                    // an invalid state.
                    HomeWidgetSelectionStep.PetNameFromPreviousSelection,
                    HomeWidgetSelectionStep.MeterPersonaChoiceFromPreviousSelection ->
                        throw IllegalStateException("Step should not be part of onboarding: ${step.step}")
                }
            }
        }

        setNavigationState()
    }

    /**
     * Progress is index divided by step count, so 4 steps at index 2 gives 0.5, which is then
     * formatted by NumberFormatter.integerPercent. The last step stays below 1.
     */
    private fun setNavigationState() {
        savedState.step?.let { step ->
            val index = steps.indexOf(step)
            if (index >= 0) {
                val progress = if (steps.isNotEmpty()) {
                    (index.toFloat() / steps.size)
                }
                else 0f
                val progressText = StringResource.forId(
                        R.string.completion_percentage_format,
                        NumberFormatter.integerPercent.format(progress))
                innerNavigationState.value = NavigationState(
                        progress,
                        progressText,
                        canGoBack = index in 1 until steps.size
                )
            }
        }
    }

    /**
     * Bridges the listener callback to a suspend call. suspendCoroutine does not react to
     * cancellation until the listener calls back.
     */
    private suspend fun syncPlans() = suspendCoroutine<List<Plan>?> { continuation ->
        planSync.sync(object : SyncManager.Listener<List<Plan>> {
            override fun onSync(data: List<Plan>) {
                continuation.resume(data)
            }

            override fun onFailure(error: Throwable) {
                continuation.resumeWithException(error)
            }
        })
    }

    /**
     * Builds the updated user and group member from savedState. If the user or the active group
     * member is missing, it shows ErrorSaving without any network call.
     */
    private fun save() {
        val user = userSync.blockingLatest() as User? ?: run {
            innerState.value = State.ErrorSaving(NavigationFlowState.Transition.Fade)
            return
        }
        val groupMember = groupMemberSync.activeGroupMember ?: run {
            innerState.value = State.ErrorSaving(NavigationFlowState.Transition.Fade)
            return
        }

        val userSettings = user.settings ?: UserSettings.defaultSettings
        val groupMemberSettings = groupMember.settings ?: GroupMemberSettings.defaultSettings

        // For example, fixedGoals [true, false, true] selects fixedGoalResources[0] and
        // fixedGoalResources[2].
        val selectedFixedGoals = savedState.fixedGoals.mapIndexedNotNull { index, selected ->
            if (selected) fixedGoalResources[index] else null
        }
        val selectedExistingGoals = resolveGoals?.invoke(selectedFixedGoals)?.toMutableList()
                ?: mutableListOf()
        // Any non-null custom goal is appended after the resolved fixed goals.
        savedState.customGoal?.let { customGoal -> selectedExistingGoals.add(customGoal) }

        // The single daily routine from onboarding is applied to all seven days of the week.
        val updatedRoutine = UserRoutine.DEFAULT.settingDailyRoutine(
                dailyRoutine = savedState.routine,
                daysOfWeek = DayOfWeek.values().toSet()
        )
        // termsAcceptDate and the goals are passed positionally, so they fill the first two
        // parameters of UserSettings' copy. Widget and persona are converted to the core enums by
        // name below.
        val updatedUser = user.copy(
                settings = userSettings.copy(
                        savedState.termsAcceptDate,
                        selectedExistingGoals
                ),
                routine = updatedRoutine
        )
        // homeWidget and persona keep their existing values when nothing was chosen, but petName
        // is always replaced, with null if no name was entered.
        val updatedGroupMember = groupMember.copy(
                user = updatedUser,
                settings = groupMemberSettings.copy(
                        ServerEnum.wrapOrNull(savedState.homeWidget?.let { CoreGroupMemberSettings.HomeWidget.valueOf(it.name) })
                                ?: groupMemberSettings.homeWidget,
                        ServerEnum.wrapOrNull(savedState.persona?.let { CoreGroupMemberSettings.Persona.valueOf(it.name) })
                                ?: groupMemberSettings.persona,
                        savedState.petName
                )
        )

        viewModelScope.launch {
            try {
                // Both requests run concurrently. coroutineScope waits for both, and awaitAll
                // returns the results in the order given: user first, then group member.
                val results = coroutineScope {
                    awaitAll(
                            async { patternService.updateUser(false, updatedUser) },
                            async { patternService.updateGroupMember(updatedGroupMember.href, updatedGroupMember) }
                    )
                }

                ensureActive()
                // API errors come back as ApiResult.AnyError values rather than exceptions. The
                // first one found is thrown so it takes the shared error path below.
                val firstFailure = results.mapNotNull { it as? ApiResult.AnyError }.firstOrNull()
                if (firstFailure != null) {
                    throw firstFailure.error
                }

                // The local sync caches are updated only after both server calls succeeded.
                userSync.update(updatedUser)
                groupMemberSync.update(updatedGroupMember)

                finish?.invoke()
            } catch (t: Throwable) {
                // Cancellation is rethrown. Any other failure is logged and ends in ErrorSaving,
                // and finish is not called.
                t.rethrowIfCancellation()
                defaultLogger?.log(this@OnboardingViewModel, LogLevel.Error,
                        "Could not save registration", t)
                innerState.value = State.ErrorSaving(NavigationFlowState.Transition.Fade)
            }
        }
    }
}
