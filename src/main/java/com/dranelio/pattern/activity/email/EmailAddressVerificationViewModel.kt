/*
 * Drives the email address verification flow inside task completion. On creation it restores its
 * navigable screen stack from the SavedStateHandle, or builds a fresh one from the latest user's
 * verified flag. It then registers that state for saving and mirrors the top of the stack into a
 * StateFlow of Compose state paired with a navigation transition. It also supplies the send-code
 * and verify-code network calls, formats durations, and completes the task with a measurement.
 * Both constructors must set userSync and patternService before commonInit runs, because
 * commonInit reads userSync.
 */
package com.dranelio.pattern.activity.email

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelio.instancestatesaver.state
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.TaskCompletionViewModel
import com.dranelio.pattern.compose.content.NavigationFlowState
import com.dranelio.pattern.compose.content.NavigationFlowState.Transition
import com.dranelio.pattern.compose.content.NavigationFlowState.Transition.Backward
import com.dranelio.pattern.compose.content.NavigationFlowState.Transition.Forward
import com.dranelio.pattern.compose.content.NavigationFlowState.Transition.None
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.dto.VerifyEmailAddressCodeRequest
import com.dranelio.pattern.persistence.TaskStore
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.persistence.updater.TaskUpdater
import com.dranelio.pattern.util.DurationFormatter

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.email.controller.EmailAddressVerificationController
import health.pattern.mobile.core.email.controller.EmailAddressVerificationDataState
import health.pattern.mobile.core.email.screen.EmailAddressVerificationScreenState
import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.email.screen.EmailVerificationConfirmationScreenState
import health.pattern.mobile.core.model.measurement.MeasurementType
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.ui.NavigableState

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.threeten.bp.Duration

class EmailAddressVerificationViewModel : TaskCompletionViewModel, EmailAddressVerificationController {
    /**
     * Fills userSync and patternService through the application's injection component before
     * commonInit, which needs them.
     */
    constructor(
        savedStateHandle: SavedStateHandle
    ) : super(savedStateHandle) {

        Application.getInstance().coreComponent.inject(this)
        commonInit(savedStateHandle)
    }

    /**
     * Takes dependencies directly instead of injecting them, and assigns them before commonInit
     * for the same reason as the other constructor.
     */
    constructor(
        taskStore: TaskStore,
        taskUpdater: TaskUpdater,
        userSync: UserSync,
        patternService: PatternService,
        savedStateHandle: SavedStateHandle
    ) : super(taskStore, taskUpdater, savedStateHandle) {

        this.userSync = userSync
        this.patternService = patternService

        commonInit(savedStateHandle)
    }

    override var uiState: NavigableState<EmailAddressVerificationScreenState>
        by state(NavigableState(arrayListOf())) // Initialization happens in commonInit for SavedStateHandle availability
    override val dataState: EmailAddressVerificationDataState
        by state(EmailAddressVerificationDataState())

    override val scope: CoroutineScope
        get() = viewModelScope

    override var finish: (() -> Unit)? = null

    override var resendIntervalRefresh: Job? = null

    /**
     * Pairs the current screen's Compose state with how it was reached. A new State is emitted
     * only when the top screen changes; content changes on the same screen write into the existing
     * MutableState.
     */
    data class State(
        val contentState: MutableState<EmailAddressVerificationScreenState>,
        override val contentTransition: Transition,
    ) : NavigationFlowState

    /**
     * Both flows are lateinit and assigned in commonInit, so they can be read once either
     * constructor has finished.
     */
    private lateinit var innerOverallUiState: MutableStateFlow<State>
    lateinit var overallUiState: StateFlow<State>

    @Inject
    lateinit var userSync: UserSync

    @Inject
    lateinit var patternService: PatternService

    private fun commonInit(savedStateHandle: SavedStateHandle) {
        // Saved state takes precedence. Only on a fresh start is the user read, through a blocking
        // call on the constructing thread. A null user counts as unverified.
        if (savedStateHandle.contains(KEY_SAVED_STATE)) {
            restoreFromSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)
        } else {
            val user: User? = userSync.blockingLatest()
            this.setInitialUiState(user?.emailAddressVerified ?: false)
        }

        // Registers the state under the same key the restore branch checks, so a recreated
        // ViewModel takes the restore path.
        addToSavedStateHandle(savedStateHandle, KEY_SAVED_STATE)

        // Starts with the None transition because no navigation has happened yet.
        innerOverallUiState = MutableStateFlow<State>(
            State(mutableStateOf(uiState.top.contentState), None)
        )

        overallUiState = innerOverallUiState.asStateFlow()

        // Each top change replaces the whole State with a fresh MutableState. The forward flag
        // picks Forward, otherwise Backward.
        uiState.onTopChange = { forward, _, newTop ->
            innerOverallUiState.value = State(
                mutableStateOf(newTop.contentState),
                if (forward) Forward else Backward,
            )
        }

        // Writes into the current State's MutableState rather than emitting a new State, so the
        // last transition is kept.
        uiState.onTopContentStateChange = { contentState ->
            innerOverallUiState.value.contentState.value = contentState
        }
    }

    /**
     * The when has no else branch, so it must cover every screen state type; a new type needs its
     * own title here.
     */
    override fun stepTitle(state: EmailAddressVerificationScreenState): StringResource {
        return StringResource.forId(
            when (state) {
                is EmailVerificationCodeScreenState -> R.string.email_verification_step_code
                is EmailVerificationConfirmationScreenState -> R.string.email_verification_step_confirmation
            }
        )
    }

    override suspend fun makeSendCodeRequest(): ApiResult<Unit> {
        return patternService.sendEmailAddressVerificationCode()
    }

    override suspend fun makeVerifyCodeRequest(code: String): ApiResult<Unit> {
        val request = VerifyEmailAddressCodeRequest(code)
        return patternService.verifyEmailAddressCode(request)
    }

    /**
     * A null duration gives an empty string resource instead of a formatted one.
     */
    override fun formatDuration(duration: Duration?): StringResource {
        return duration?.let { DurationFormatter.ofPositionalMinutesAndSeconds.format(it) }
            ?: StringResource.forString("")
    }

    /**
     * The verified flag only picks the measurement type. The value is always 1.0 in unit one,
     * recorded at the task's point in time and passed with openedFrom to the task updater.
     */
    override fun completeTask(verified: Boolean) {
        val measurement: Measurement = ValueMeasurementBuilder.of(
            type = if (verified) MeasurementType.emailAddressVerified else MeasurementType.emailAddressNotVerified,
            value = 1.0,
            unit = MeasurementUnit.one
        ).atPointInTime(task = task).build()

        taskUpdater.completeTask(task, measurement, openedFrom)
    }

    companion object {
        /**
         * Built from the class's qualified name so the key stays distinct within the shared
         * handle. The non-null assertion holds because only local or anonymous classes lack a
         * qualified name.
         */
        private val KEY_SAVED_STATE = EmailAddressVerificationViewModel::class.qualifiedName!! + ".KEY_SAVED_STATE"
    }
}
