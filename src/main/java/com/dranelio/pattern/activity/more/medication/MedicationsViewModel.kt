/*
 * Adapts the shared medication controller to Android and Compose by supplying its service, group
 * member, strings, theme and formatters, and by keeping its navigation stack, data and open dialog
 * in a SavedStateHandle. Dependencies come either from the application's injection component or
 * from constructor arguments. Every public constructor then runs commonInit, which restores or
 * creates the state, registers it for saving, and only then builds the flows, because they read
 * the top of the restored stack. Later, stack callbacks and modifyDialog push changes into
 * overallUiState and dialogState for the UI to collect.
 */
package com.dranelio.pattern.activity.more.medication

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.state
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.pattern.Application
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.core.medication.MedicationApiClient
import com.dranelio.pattern.core.medication.MedicationFormatters
import com.dranelio.pattern.core.medication.MedicationStrings
import com.dranelio.pattern.core.medication.MedicationTheme
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.GroupMemberSync
import health.pattern.mobile.core.medication.controller.MedicationsDataState
import health.pattern.mobile.core.medication.screen.MedicationListScreenState
import health.pattern.mobile.core.medication.screen.MedicationsScreenDialog
import health.pattern.mobile.core.medication.screen.MedicationsScreenState
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.NavigableState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// The Unit parameter only sets this shared initializer apart from the public constructors.
class MedicationsViewModel private constructor(
    unused: Unit,
    savedStateHandle: SavedStateHandle
) : health.pattern.mobile.core.medication.controller.MedicationsViewModel(), StatefulInstance by statefulInstance()
{
    companion object
    {
        // The same key is used both to restore and to register the state, so an instance rebuilt
        // from a saved handle reads back what the earlier instance stored.
        private val KEY_SAVED_STATE = "${MedicationsViewModel::class.qualifiedName!!}.KEY_SAVED_STATE"
    }

    /**
     * Snapshot of the stack's top screen; contentState is a MutableState so content updates can be
     * applied in place without building a new State or a new transition.
     */
    data class State(
        val title: StringResource?,
        val showAddNewButton: Boolean,
        val contentState: MutableState<MedicationsScreenState>,
        override val contentTransition: NavigationFlowState.Transition,
    ) : NavigationFlowState

    lateinit var dialogState: StateFlow<MedicationsScreenDialog?>

    @Inject
    lateinit var groupMemberSync: GroupMemberSync

    /**
     * Throws a NullPointerException if no active group member is set when the controller reads
     * this.
     */
    override val groupMemberHref: String
        get() = groupMemberSync.activeGroupMember!!.href

    private lateinit var innerDialogState: MutableStateFlow<MedicationsScreenDialog?>

    private lateinit var innerOverallUiState: MutableStateFlow<MedicationsViewModel.State>

    lateinit var overallUiState: StateFlow<MedicationsViewModel.State>

    @Inject
    lateinit var patternService: PatternService

    /**
     * Delegated to the saved-state mechanism, so the stack survives process recreation; a fresh
     * instance starts with an empty stack.
     */
    override val uiState: NavigableState<MedicationsScreenState> by state(
        bundler = ParcelableBundler(NavigableState::class.java),
        initialValue = NavigableState(stack = arrayListOf())
    )

    override val dataState: MedicationsDataState by state(
        bundler = ParcelableBundler(MedicationsDataState::class.java),
        initialValue = MedicationsDataState()
    )

    /**
     * Lazy because patternService is only assigned after the private constructor has run; the
     * client is built on first use.
     */
    override val apiClient: MedicationApiClient by lazy {
        MedicationApiClient(patternService)
    }

    override val strings = MedicationStrings

    override val theme = MedicationTheme

    override val formatters = MedicationFormatters

    /**
     * Persisted alongside uiState; innerDialogState mirrors it for observers.
     */
    private var dialog: MedicationsScreenDialog? by nullableState(
        bundler = SerializableBundler(MedicationsScreenDialog::class.java))

    constructor(
        savedStateHandle: SavedStateHandle
    ) : this(Unit, savedStateHandle) {
        // Injection fills patternService and groupMemberSync before commonInit runs.
        Application.instance.coreComponent.inject(this)
        commonInit(savedStateHandle)
    }

    /**
     * Takes the dependencies directly instead of using the application component.
     */
    constructor(
        patternService: PatternService,
        groupMemberSync: GroupMemberSync,
        savedStateHandle: SavedStateHandle
    ) : this(Unit, savedStateHandle) {
        this.patternService = patternService
        this.groupMemberSync = groupMemberSync
        commonInit(savedStateHandle)
    }

    @Suppress("UNCHECKED_CAST")
    private fun commonInit(savedStateHandle : SavedStateHandle) {
        // A saved entry means the process was recreated, so the stored stack and data are loaded
        // instead of building the initial state.
        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(
                savedStateHandle,
                KEY_SAVED_STATE
            )
        } else {
            setInitialState()
        }

        // Registered after restore or initialization, so later saves capture the current values
        // under the same key.
        addToSavedStateHandle(
            savedStateHandle,
            KEY_SAVED_STATE
        )

        // Assumes the stack is non-empty here; the first display uses no transition.
        innerOverallUiState = MutableStateFlow(
            MedicationsViewModel.State(
                title = uiState.top.title,
                showAddNewButton = (uiState.top.contentState as MedicationsScreenState).showAddNewButton,
                contentState = mutableStateOf((uiState.top.contentState)),
                contentTransition = NavigationFlowState.Transition.None
            )
        )
        overallUiState = innerOverallUiState.asStateFlow()

        innerDialogState = MutableStateFlow(dialog)
        dialogState = innerDialogState.asStateFlow()

        // A push produces a Forward transition and a pop a Backward one, so the UI animates in the
        // matching direction.
        uiState.onTopChange = { push, _, newTop ->
            innerOverallUiState.value = MedicationsViewModel.State(
                title = newTop.title,
                showAddNewButton = (uiState.top.contentState as MedicationsScreenState).showAddNewButton,
                contentState = mutableStateOf(newTop.contentState),
                contentTransition = if (push) NavigationFlowState.Transition.Forward else NavigationFlowState.Transition.Backward
            )
        }
        // Only the content changes, so the existing State is mutated and its transition stays
        // unchanged.
        uiState.onTopContentStateChange = { contentState ->
            innerOverallUiState.value.contentState.value = contentState
        }
    }

    /**
     * Reports HealthKit as unavailable without any check.
     */
    override suspend fun determineHealthKitState(): MedicationListScreenState.Content.HealthKitState {
        return MedicationListScreenState.Content.HealthKitState.Unavailable
    }

    /**
     * Updates both the persisted value and the flow so saved state and the UI stay in step.
     */
    override fun modifyDialog(dialog: MedicationsScreenDialog?) {
        this.dialog = dialog
        innerDialogState.value = dialog
    }
}
