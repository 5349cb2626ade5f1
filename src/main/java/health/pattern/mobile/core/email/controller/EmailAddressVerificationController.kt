package health.pattern.mobile.core.email.controller

import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.email.screen.EmailAddressVerificationScreenState
import health.pattern.mobile.core.email.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.email.screen.EmailVerificationConfirmationScreenState
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.time.durationBetween
import health.pattern.mobile.core.time.durationOfSeconds
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant

/**
 * Interface for controllers of "email address verification" tasks.
 */
interface EmailAddressVerificationController {
    val scope: CoroutineScope
    val uiState: NavigableState<EmailAddressVerificationScreenState>
    val dataState: EmailAddressVerificationDataState

    /** The current moment */
    val now: Instant
        get() = Now.asInstant()

    /**
     * The ticker job lives on the implementing class, because an interface cannot hold state of
     * its own.
     */
    var resendIntervalRefresh: Job?

    var finish: (() -> Unit)?

    /**
     * Returns a user-friendly title for a task step indicated by the UI state [state].
     */
    fun stepTitle(state: EmailAddressVerificationScreenState): StringResource

    /**
     * Makes a request to the API asking to send a verification code to the email address.
     */
    suspend fun makeSendCodeRequest(): ApiResult<Unit>

    /**
     * Makes a request to the API asking to verify the email address using the code [code].
     */
    suspend fun makeVerifyCodeRequest(code: String): ApiResult<Unit>

    /**
     * Sets the output value for the task and marks the task instance as completed.
     */
    fun completeTask(verified: Boolean)

    /**
     * Formats a [duration] into a short period and returns it as a string wrapped in a
     * [StringResource].
     */
    fun formatDuration(duration: Duration?): StringResource

    /**
     * Called when the task's initial UI state has been calculated. The current destination
     * of the state stack is replaced by a new UI state that depends on whether or not the
     * client's email address has already been verified.
     */
    fun setInitialUiState(alreadyVerified: Boolean) {
        val uiState = if (alreadyVerified) {
            EmailVerificationCodeScreenState.AlreadyVerified
        } else {
            EmailVerificationCodeScreenState.PromptForSending(null)
        }
        // The whole stack becomes this single item, which drops the placeholder destination that
        // was showing while the initial state was worked out.
        this.uiState.replace(
            stack = listOf(
                NavigationItemState(contentState = uiState)
            ),
            forward = true
        )
    }

    /**
     * Called when the “go to confirmation screen” button is pressed on the “already verified”
     * screen.
     */
    fun advanceFromAlreadyVerified() {
        uiState.push(
            NavigationItemState(
                contentState = EmailVerificationConfirmationScreenState
            )
        )
    }

    /**
     * Called when the “dismiss“ button is pressed on the “verify failed” alert dialog.
     */
    fun dismissVerifyErrorDialog() {
        // lastIndex is -1 on an empty stack, and takeIf turns that into a no-op. The dismiss also
        // does nothing unless the top item is CodeSent.
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
            val item = uiState.stack[itemIndex]
            (item.contentState as? EmailVerificationCodeScreenState.CodeSent)?.let {
                EmailVerificationCodeScreenState.CodeSent(
                    code = it.code,
                    submitEnabled = it.submitEnabled,
                    resendEnabled = it.resendEnabled,
                    resendInterval = it.resendInterval,
                    dialog = null
                ).also { newScreenState ->
                    uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                    // The stack entry is overwritten in place rather than pushed, so back
                    // navigation is unchanged. Observers still have to be notified explicitly.
                    uiState.onTopContentStateChange(newScreenState)
                }
            }
        }
    }

    /**
     * Called when the “dismiss“ button is pressed on the “send failed” alert dialog.
     */
    fun dismissSendErrorDialog() {
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
            val item = uiState.stack[itemIndex]
            (item.contentState as? EmailVerificationCodeScreenState.PromptForSending)?.let {
                EmailVerificationCodeScreenState.PromptForSending(
                    dialog = null
                ).also { newScreenState ->
                    uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                    // Only the dialog is cleared. PromptForSending carries no other fields to
                    // keep.
                    uiState.onTopContentStateChange(newScreenState)
                }
            }
        }
    }

    /**
     * Called when the “finish” button is pressed on the confirmation screen.
     */
    fun finishVerification() {
        // The task output is recorded before the finish callback runs, and the callback may be
        // null.
        completeTask(true)
        finish?.invoke()
    }

    /**
     * Called when the “submit code” button is pressed on the code entry screen.
     */
    fun submitCode() {
        // Display a progress alert dialog and hide any alert dialogs from the previous attempt
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
            val item = uiState.stack[itemIndex]
            (item.contentState as? EmailVerificationCodeScreenState)?.let { screenState ->
                EmailVerificationCodeScreenState.Verifying.also { newScreenState ->
                    uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                    uiState.onTopContentStateChange(newScreenState)
                }
            }
        }
        // Send the code for verification
        scope.launch {
            // The code is read when the coroutine runs, not when the button was pressed.
            val r = makeVerifyCodeRequest(dataState.verificationCode)
            // The request suspends, so the scope may have been cancelled while it ran.
            // ensureActive throws in that case, and a late result then never touches the UI stack.
            ensureActive()
            // The when has no else branch, so a result matching neither branch leaves the
            // Verifying state on screen.
            when {
                r is ApiResult.Success -> {
                    // The code screen is being left, so the countdown has nothing left to update.
                    stopRefreshingResendInterval()
                    uiState.push(
                        NavigationItemState(
                            contentState = EmailVerificationConfirmationScreenState
                        )
                    )
                }

                // The typed code is kept, and submit and resend availability are recomputed from
                // current data rather than copied from the Verifying state.
                r is ApiResult.AnyError -> {
                    // Hide the progress alert dialog and display the error alert dialog
                    uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
                        val item = uiState.stack[itemIndex]
                        (item.contentState as? EmailVerificationCodeScreenState)?.let { screenState ->
                            EmailVerificationCodeScreenState.CodeSent(
                                code = dataState.verificationCode,
                                isSubmitEnabled(),
                                isResendAvailable(),
                                resendInterval = formatDuration(durationUntilResendAvailable()),
                                dialog = EmailVerificationCodeScreenState.CodeSent.Dialog.VerifyFailed
                            ).also { newScreenState ->
                                uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                                uiState.onTopContentStateChange(newScreenState)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when the “send code” button is pressed on the “send code” screen.
     */
    fun sendCode() {
        // Only one ticker job is referenced at a time. Cancelling the previous one here keeps a
        // repeated send from leaving an unreferenced ticker running beside the new one.
        stopRefreshingResendInterval()
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
            val item = uiState.stack[itemIndex]
            (item.contentState as? EmailVerificationCodeScreenState)?.let {
                val newScreenState = EmailVerificationCodeScreenState.Sending
                uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                uiState.onTopContentStateChange(newScreenState)
            }
        }
        scope.launch {
            val r = makeSendCodeRequest()
            // Same as in submitCode: a result that arrives after cancellation is dropped before
            // any state is changed.
            ensureActive()
            when {
                // Display the code entry screen
                r is ApiResult.Success -> {
                    // A new code invalidates whatever was typed for the old one, so entry restarts
                    // empty and submit starts disabled.
                    dataState.verificationCode = ""
                    // The resend wait is measured from this instant, so it must be set before the
                    // CodeSent state is built. For example, a code sent at t gives 20 seconds
                    // remaining at t+10s and null from t+30s on.
                    dataState.verificationCodeSent = now
                    uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
                        val item = uiState.stack[itemIndex]
                        (item.contentState as? EmailVerificationCodeScreenState)?.let {
                            EmailVerificationCodeScreenState.CodeSent(
                                code = dataState.verificationCode,
                                submitEnabled = isSubmitEnabled(),
                                resendEnabled = isResendAvailable(),
                                resendInterval = formatDuration(durationUntilResendAvailable()),
                                dialog = null
                            ).also { newScreenState ->
                                uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                                uiState.onTopContentStateChange(newScreenState)
                            }
                        }
                    }
                    // The ticker starts only after the top item is CodeSent, because
                    // updateResendInterval ignores every other state.
                    startRefreshingResendInterval()
                }

                // Display an alert dialog saying the address is already verified
                r is ApiResult.ApiError && r.data?.code?.knownOrNull == ApiErrorData.Code.EmailAddressAlreadyVerified -> {
                    defaultLogger?.log(
                        this@EmailAddressVerificationController,
                        LogLevel.Info,
                        "Email address was already verified",
                        r.error
                    )
                    uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
                        val item = uiState.stack[itemIndex]
                        (item.contentState as? EmailVerificationCodeScreenState)?.let {
                            // AlreadyVerified replaces the Sending state in place, so going back
                            // does not return to it.
                            val newScreenState = EmailVerificationCodeScreenState.AlreadyVerified
                            uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                            uiState.onTopContentStateChange(newScreenState)
                        }
                    }
                }

                // Display an alert dialog saying something went wrong and a code
                // couldn't be sent
                r is ApiResult.AnyError -> {
                    // When-branches are tried in order. An ApiError carrying
                    // EmailAddressAlreadyVerified is caught above and never gets the SendFailed
                    // dialog.
                    defaultLogger?.log(
                        this@EmailAddressVerificationController,
                        LogLevel.Error,
                        "Could not send verification code",
                        r.error
                    )
                    uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
                        val item = uiState.stack[itemIndex]
                        (item.contentState as? EmailVerificationCodeScreenState)?.let {
                            // verificationCodeSent is left as it was, so a failed resend does not
                            // reset the 30-second wait.
                            val newScreenState = EmailVerificationCodeScreenState.PromptForSending(
                                dialog = EmailVerificationCodeScreenState.PromptForSending.Dialog.SendFailed
                            )
                            uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                            uiState.onTopContentStateChange(newScreenState)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every code-entry state maps to step 0 and confirmation maps to step 1. With no else branch,
     * a new screen state type needs its own branch here.
     */
    fun stepIndex(state: EmailAddressVerificationScreenState): Int =
        when (state) {
            is EmailVerificationCodeScreenState -> 0
            is EmailVerificationConfirmationScreenState -> 1
        }

    /**
     * Called when the code entered by the user changes.
     */
    fun setCode(code: String) {
        // Accept only digits 0-9
        if (code.all { it >= '0' && it <= '9' } || code.isEmpty()) {
            // Don't allow more than CODE_LENGTH digits to be entered
            if (code.length <= CODE_LENGTH) {
                // The code is stored even when the top item is not CodeSent, so a later CodeSent
                // build picks it up.
                dataState.verificationCode = code
                uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
                    val item = uiState.stack[itemIndex]
                    (item.contentState as? EmailVerificationCodeScreenState.CodeSent)?.let {
                        // Only submit enablement depends on the code. The resend fields come from
                        // the ticker and are kept unchanged.
                        EmailVerificationCodeScreenState.CodeSent(
                            code = code,
                            submitEnabled = isSubmitEnabled(),
                            resendEnabled = it.resendEnabled,
                            resendInterval = it.resendInterval,
                            dialog = it.dialog
                        ).also { newScreenState ->
                            uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                            uiState.onTopContentStateChange(newScreenState)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true if the code entered on the code entry screen can be submitted, otherwise
     * false.
     */
    private fun isSubmitEnabled(): Boolean =
        dataState.verificationCode.all { it >= '0' && it <= '9' } && dataState.verificationCode.length == CODE_LENGTH

    /**
     * Returns amount of time to wait before a new verification code can be sent.
     */
    private fun durationUntilResendAvailable(): Duration? =
        dataState.verificationCodeSent?.let { t ->
            (t + RESEND_INTERVAL).let { instant ->
                durationBetween(now, instant).takeIf { it >= durationOfSeconds(0L) }
            }
        }

    /**
     * Returns true if a new code can be sent, otherwise returns false.
     */
    private fun isResendAvailable(): Boolean = (durationUntilResendAvailable() == null)

    /**
     * Starts a coroutine to update the resend interval every 500 milliseconds.
     */
    private fun startRefreshingResendInterval() {
        scope.launch {
            while (isActive) {
                // The interval text is refreshed every 500 ms until resend becomes available or
                // the job is cancelled.
                delay(500L)
                ensureActive()
                updateResendInterval()
            }
        }.also {
            // The job is kept so stopRefreshingResendInterval can cancel it. Assigning a new job
            // drops the old reference without cancelling it.
            resendIntervalRefresh = it
        }
    }

    /**
     * Stops the ongoing coroutine that is updating the resend interval.
     */
    private fun stopRefreshingResendInterval() {
        resendIntervalRefresh?.cancel()
        resendIntervalRefresh = null
    }

    /**
     * Updates resend availability and the resend interval. If resend becomes
     * available, this also stops the coroutine that updates the resend interval.
     */
    private fun updateResendInterval() {
        // The interval is read once, so the displayed text and the stop check below agree.
        durationUntilResendAvailable().let { interval ->
            uiState.stack.lastIndex.takeIf { it >= 0 }?.let { itemIndex ->
                val item = uiState.stack[itemIndex]
                (item.contentState as? EmailVerificationCodeScreenState.CodeSent)?.let {
                    EmailVerificationCodeScreenState.CodeSent(
                        code = it.code,
                        submitEnabled = it.submitEnabled,
                        resendEnabled = isResendAvailable(),
                        resendInterval = formatDuration(interval),
                        dialog = it.dialog
                    ).also { newScreenState ->
                        uiState.stack[itemIndex] = item.copy(contentState = newScreenState)
                        uiState.onTopContentStateChange(newScreenState)
                    }
                }
            }
            // Null means the wait has passed or no code was sent. The ticker stops after this
            // final update has shown resend as available.
            if (interval == null) {
                stopRefreshingResendInterval()
            }
        }
    }

    /**
     * The code is exactly 6 digits, and a resend is allowed 30 seconds after the last successful
     * send.
     */
    private companion object {
        /** Length of the verification code */
        private const val CODE_LENGTH = 6

        /** Time user must wait before asking for another code to be sent */
        private val RESEND_INTERVAL: Duration = durationOfSeconds(30L)
    }
}
