/*
 * Runs a multi-step flow in which the active group member picks a home widget (pet or meter), then
 * a pet and its name or a meter persona, and saves those choices to the server. On creation it
 * restores SavedState or seeds it from the member's current settings, then picks a first step from
 * the member's features and the plan's widget setting. Screens call advance, which asks
 * determineNextStep for the next step. When no step follows, saveAndFinish uploads the member and
 * either calls finish or shows an error dialog. The stepStack in SavedState is the back stack that
 * goBack pops.
 */
package com.dranelio.pattern.activity.more.homewidget

import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.model.group.GroupMemberSettings
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.model.plan.PlanSettings
import com.dranelio.pattern.model.user.UserFeature
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import com.dranelio.pattern.persistence.PlanSync
import com.dranelio.pattern.persistence.UserSync
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.group.GroupMemberSettings as CoreGroupMemberSettings
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.parcelize.Parcelize

class HomeWidgetSelectionViewModel(savedStateHandle: SavedStateHandle) :
    ViewModel(),
    HomeWidgetSelectionController,
    WidgetChoiceController,
    PetChoiceController,
    PetNameController,
    MeterPersonaChoiceController,
    StatefulInstance by statefulInstance() {
    /**
     * Holds every choice and the step stack, and is the only input that determineNextStep and
     * saveAndFinish read. The default is an empty stack, no selections, makingNewWidgetSelection
     * false and no dialog, so init treats it as a fresh start.
     */
    override val savedState: SavedState by state(
        ParcelableBundler(SavedState::class.java),
        SavedState(mutableListOf(), null, null, null, false, null)
    )

    /**
     * Holds the screen state of the top step. It is assigned once in init, after the stack is
     * settled, and is replaced on every advance and goBack.
     */
    private val innerState: MutableStateFlow<State<*>>
    val state: StateFlow<State<*>>
    override val currentState: State<*> get() = innerState.value

    /**
     * Starts from savedState.dialog; saveAndFinish sets Saving and then ErrorSaving, and
     * hideDialog clears it.
     */
    private val innerDialogState: MutableStateFlow<Dialog?>
    val dialogState: StateFlow<Dialog?>

    /**
     * Read from planSync on every access, so determineInitialStep sees the plan active at that
     * moment.
     */
    override val plan: Plan? get() = planSync.activePlan

    @Inject
    internal lateinit var groupMemberSync: GroupMemberSync

    @Inject
    internal lateinit var planSync: PlanSync

    @Inject
    internal lateinit var userSync: UserSync

    @Inject
    internal lateinit var patternService: PatternService

    /**
     * Set by the host. It is invoked after a successful save or when there is no member or
     * settings to update; while it is null, finishing does nothing.
     */
    var finish: (() -> Unit)? = null

    enum class Dialog {
        Saving, ErrorSaving
    }

    init {
        // Must run first, because the lateinit sync fields are read just below and would throw if
        // still unset.
        Application.instance.coreComponent.inject(this)

        // A restored state wins over the server settings, so a recreated flow keeps its stack and
        // in-progress choices.
        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            // With no active member or settings the choices stay null. knownOrNull also turns
            // unrecognised server values into null before the name mapping.
            groupMemberSync.activeGroupMember?.settings?.let { settings ->
                // The member's settings hold the core's enums; the flow keeps the app's, matched by name.
                savedState.homeWidget = settings.homeWidget?.knownOrNull?.let { GroupMemberSettings.HomeWidget.valueOf(it.name) }
                savedState.persona = settings.persona?.knownOrNull?.let { GroupMemberSettings.Persona.valueOf(it.name) }
                savedState.petName = settings.petName
            }
        }
        // Registers savedState with the handle so later mutations are kept for recreation.
        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)

        // The stack is empty only on a fresh start. determineInitialStep throws if there is no
        // member or neither feature allows a choice.
        val currentStep = savedState.stepStack.let { stack ->
            if (stack.isNotEmpty()) {
                stack.last()
            } else {
                val step = determineInitialStep()
                savedState.stepStack = mutableListOf(step)
                step
            }
        }

        // The first state uses the default Transition.None, so the opening screen does not
        // animate.
        innerState = MutableStateFlow(createStateForStep(currentStep))
        state = innerState.asStateFlow()
        innerDialogState = MutableStateFlow(savedState.dialog)
        dialogState = innerDialogState.asStateFlow()
    }

    override fun advance(fromStep: HomeWidgetSelectionStep) {
        val nextStep = determineNextStep(fromStep)
        if (nextStep == null) {
            saveAndFinish()
        } else {
            // The FromPreviousSelection steps are replaced rather than pushed, so goBack cannot
            // return to them. They use a fade instead of a forward slide.
            if (setOf(
                    HomeWidgetSelectionStep.PetNameFromPreviousSelection,
                    HomeWidgetSelectionStep.MeterPersonaChoiceFromPreviousSelection,
                ).contains(fromStep)
            ) {
                savedState.stepStack = mutableListOf(nextStep)
                innerState.value = createStateForStep(nextStep, transition = NavigationFlowState.Transition.Fade)
            } else {
                savedState.stepStack.add(nextStep)
                innerState.value =
                    createStateForStep(nextStep, transition = NavigationFlowState.Transition.Forward)
            }
        }
    }

    fun goBack(): Boolean {
        // When the stack held one step, that step is popped, false is returned and innerState is
        // left unchanged, so the stack ends up empty.
        savedState.stepStack.removeLastOrNull() ?: return false
        val currentStep = savedState.stepStack.lastOrNull() ?: return false
        innerState.value =
            createStateForStep(currentStep, transition = NavigationFlowState.Transition.Backward)
        return true
    }


    fun hideDialog() {
        innerDialogState.value = null
    }

    /**
     * The home-widget feature is checked before the persona feature. For example, with only
     * persona choice, a plan widget of pet and a member who already chose pet, the flow starts at
     * PetNameFromPreviousSelection.
     */
    private fun determineInitialStep(): HomeWidgetSelectionStep {
        val member = groupMemberSync.activeGroupMember
            ?: throw IllegalStateException("Group member is not available")

        val userAllowsHomeWidgetChoice = member.hasFeature(UserFeature.allowHomeWidgetChoice)
        val userAllowsPersonaChoice = member.hasFeature(UserFeature.allowPersonaChoice)

        val userHomeWidget = member.settings?.homeWidget?.knownOrNull?.let { GroupMemberSettings.HomeWidget.valueOf(it.name) }

        // When persona choice is allowed, a member's earlier widget resumes at the step for
        // editing that widget. Otherwise the member starts by choosing a widget.
        fun initialWidgetChoiceStep(): HomeWidgetSelectionStep {
            return when {
                userAllowsPersonaChoice -> {
                    when (userHomeWidget) {
                        null -> HomeWidgetSelectionStep.WidgetChoice
                        GroupMemberSettings.HomeWidget.pet -> HomeWidgetSelectionStep.PetNameFromPreviousSelection
                        GroupMemberSettings.HomeWidget.meter ->
                            HomeWidgetSelectionStep.MeterPersonaChoiceFromPreviousSelection
                    }
                }

                else -> HomeWidgetSelectionStep.WidgetChoice
            }
        }

        when {
            userAllowsHomeWidgetChoice -> {
                return initialWidgetChoiceStep()
            }

            userAllowsPersonaChoice -> {
                // A missing or unrecognised plan widget goes straight to PetChoice.
                return when (plan?.settings?.homeWidget?.knownOrNull) {
                    null -> HomeWidgetSelectionStep.PetChoice
                    PlanSettings.HomeWidget.pet -> {
                        // It makes sense to allow user to edit this one, they may have previously selected it
                        when (userHomeWidget) {
                            GroupMemberSettings.HomeWidget.pet -> HomeWidgetSelectionStep.PetNameFromPreviousSelection
                            else -> HomeWidgetSelectionStep.PetChoice
                        }
                    }

                    PlanSettings.HomeWidget.meter -> HomeWidgetSelectionStep.MeterPersonaChoice
                    PlanSettings.HomeWidget.userChoice -> initialWidgetChoiceStep()
                }
            }

            else -> {
                throw IllegalStateException("User and plan settings do not allow widget choice")
            }
        }
    }

    /**
     * A null result means the flow ends and advance saves. Member features are read again on each
     * call, so this also runs inside createStateForStep.
     */
    private fun determineNextStep(
        step: HomeWidgetSelectionStep,
    ): HomeWidgetSelectionStep? {
        val member = groupMemberSync.activeGroupMember
            ?: throw IllegalStateException("Group member is not available")

        val userAllowsHomeWidgetChoice = member.hasFeature(UserFeature.allowHomeWidgetChoice)
        val userAllowsPersonaChoice = member.hasFeature(UserFeature.allowPersonaChoice)

        return when (step) {
            HomeWidgetSelectionStep.WidgetChoice -> {
                // Without persona choice, choosing the widget alone completes the flow.
                if (!userAllowsPersonaChoice) {
                    null
                } else {
                    when (savedState.homeWidget) {
                        GroupMemberSettings.HomeWidget.pet -> HomeWidgetSelectionStep.PetChoice
                        GroupMemberSettings.HomeWidget.meter -> HomeWidgetSelectionStep.MeterPersonaChoice
                        // If no widget was picked, the flow ends and saves with a null widget.
                        null -> null
                    }
                }
            }
            HomeWidgetSelectionStep.PetChoice -> HomeWidgetSelectionStep.PetName
            HomeWidgetSelectionStep.PetName,
            HomeWidgetSelectionStep.MeterPersonaChoice -> {
                null
            }

            HomeWidgetSelectionStep.PetNameFromPreviousSelection -> {
                // Only when makingNewWidgetSelection is true does the pet-name edit lead on to a
                // fresh selection. The home-widget feature takes priority over the persona-only
                // path.
                if (savedState.makingNewWidgetSelection) {
                    when {
                        userAllowsHomeWidgetChoice -> HomeWidgetSelectionStep.WidgetChoice
                        userAllowsPersonaChoice -> HomeWidgetSelectionStep.PetChoice
                        else -> null
                    }
                } else {
                    null
                }
            }

            HomeWidgetSelectionStep.MeterPersonaChoiceFromPreviousSelection -> {
                // Unlike the pet branch, there is no persona-only path here, so without the
                // home-widget feature this step always finishes.
                if (savedState.makingNewWidgetSelection && userAllowsHomeWidgetChoice) {
                    HomeWidgetSelectionStep.WidgetChoice
                } else {
                    null
                }
            }
        }
    }

    private fun createStateForStep(
        step: HomeWidgetSelectionStep,
        transition: NavigationFlowState.Transition = NavigationFlowState.Transition.None,
    ): State<*> {
        // Passed to the screens as isLastStep. For example, WidgetChoice for a member without
        // persona choice gets true, since determineNextStep returns null.
        val canFinish = determineNextStep(step) == null
        return when (step) {
            HomeWidgetSelectionStep.WidgetChoice -> State.WidgetChoice(
                mutableStateOf(
                    createInitialWidgetChoiceScreenState(
                        showChangeLater = false,
                        isLastStep = canFinish
                    )
                ), transition
            )

            HomeWidgetSelectionStep.PetChoice -> State.PetChoice(
                mutableStateOf(createInitialPetChoiceScreenState(showChangeLater = false)),
                transition
            )

            HomeWidgetSelectionStep.PetName -> State.PetName(
                mutableStateOf(
                    createInitialPetNameScreenState(
                        isLastStep = canFinish
                    )
                ),
                transition
            )

            HomeWidgetSelectionStep.MeterPersonaChoice -> State.MeterPersonaChoice(
                mutableStateOf(
                    createInitialMeterPersonaChoiceScreenState(
                        showChangeLater = false,
                        isLastStep = canFinish,
                    )
                ),
                transition
            )

            // The previous-selection steps reuse the same State classes and only set
            // fromPreviousSelection to true.
            HomeWidgetSelectionStep.PetNameFromPreviousSelection -> State.PetName(
                mutableStateOf(
                    createInitialPetNameScreenState(
                        isLastStep = canFinish,
                        fromPreviousSelection = true
                    )
                ),
                transition
            )

            HomeWidgetSelectionStep.MeterPersonaChoiceFromPreviousSelection -> State.MeterPersonaChoice(
                mutableStateOf(
                    createInitialMeterPersonaChoiceScreenState(
                        showChangeLater = false,
                        isLastStep = canFinish,
                        fromPreviousSelection = true,
                    )
                ),
                transition
            )
        }
    }

    private fun saveAndFinish() {
        val member = groupMemberSync.activeGroupMember
        val settings = member?.settings
        if (member == null || settings == null) {
            // Nothing to update, just finish and return to caller
            finish?.invoke()
            return
        }

        // All three settings fields are overwritten with the flow's values, including any the flow
        // left null. The app enums are mapped back to the core enums by name.
        val newSettings = settings.copy(
            homeWidget = ServerEnum.wrapOrNull(savedState.homeWidget?.let { CoreGroupMemberSettings.HomeWidget.valueOf(it.name) }),
            persona = ServerEnum.wrapOrNull(savedState.persona?.let { CoreGroupMemberSettings.Persona.valueOf(it.name) }),
            petName = savedState.petName,
        )
        val newMember = member.copy(
            settings = newSettings
        )

        // Shown before the request starts, so the screen is blocked while the upload runs.
        innerDialogState.value = Dialog.Saving

        viewModelScope.launch {
            val result = patternService.updateGroupMember(newMember.href, newMember)
            // Stops here if viewModelScope was cancelled during the request, so neither the local
            // update nor finish runs after the ViewModel is cleared.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // The local member is replaced only after the server accepts the update.
                    groupMemberSync.update(newMember)
                    finish?.invoke()
                }

                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        this@HomeWidgetSelectionViewModel,
                        LogLevel.Error,
                        "Could not save user settings",
                        result.error
                    )
                    // savedState keeps the choices, so calling advance again from the last step
                    // retries the save.
                    innerDialogState.value = Dialog.ErrorSaving
                }
            }
        }
    }

    /**
     * Pairs each step's screen state type with the transition used to show it. The private
     * constructor limits subclasses to the four nested ones.
     */
    sealed class State<ContentState> private constructor(
        contentState: MutableState<ContentState>,
        override val contentTransition: NavigationFlowState.Transition,
    ) : NestedState<ContentState>(contentState),
        NavigationFlowState {

        class WidgetChoice(
            contentState: MutableState<WidgetChoiceScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<WidgetChoiceScreenState>(
            contentState, contentTransition
        )

        class PetChoice(
            contentState: MutableState<PetChoiceScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<PetChoiceScreenState>(
            contentState, contentTransition
        )

        class PetName(
            contentState: MutableState<PetNameScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) : State<PetNameScreenState>(
            contentState,
            contentTransition
        )

        class MeterPersonaChoice(
            contentState: MutableState<MeterPersonaChoiceScreenState>,
            contentTransition: NavigationFlowState.Transition,
        ) :
            State<MeterPersonaChoiceScreenState>(
                contentState,
                contentTransition
            )
    }

    /**
     * Parcelled into the saved state handle. advance and goBack mutate stepStack in place, except
     * after a FromPreviousSelection step, where the list is replaced.
     */
    @Parcelize
    data class SavedState(
        var stepStack: MutableList<HomeWidgetSelectionStep>,
        override var homeWidget: GroupMemberSettings.HomeWidget?,
        override var persona: GroupMemberSettings.Persona?,
        override var petName: String?,
        override var makingNewWidgetSelection: Boolean,
        var dialog: Dialog?
    ) : HomeWidgetSelectionSavedSate, Parcelable

    companion object {
        /**
         * Derived from the class's qualified name, which keeps the handle key apart from other
         * keys in the same handle.
         */
        private val KEY_SAVED_STATE = HomeWidgetSelectionViewModel::class.qualifiedName!! + ".KEY_SAVED_STATE"
    }

}
