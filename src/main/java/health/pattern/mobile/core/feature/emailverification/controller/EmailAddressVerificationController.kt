/*
 * Drives a two-step email verification flow: sending a code, then confirming the code the user
 * enters. It keeps its screens on a navigation stack held in uiState and keeps the entered code
 * and send time in dataState. Each user action first swaps the top screen to a busy state, then
 * runs a network call in scope and replaces the top screen again based on the ApiResult. After a
 * successful send, a background job ticks twice a second to update the resend countdown until
 * resending is allowed. A successful verification pushes the confirmation screen, and
 * finishVerification then reports completion and closes the flow.
 */
package health.pattern.mobile.core.feature.emailverification.controller

import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.emailverification.screen.EmailAddressVerificationScreenState
import health.pattern.mobile.core.feature.emailverification.screen.EmailVerificationCodeScreenState
import health.pattern.mobile.core.feature.emailverification.screen.EmailVerificationConfirmationScreenState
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
 * Implementers supply the state holders, the network calls, titles and duration formatting, while
 * the default methods here hold the flow logic.
 */
interface EmailAddressVerificationController {

    /**
     * Top-of-stack item is the visible screen, and almost every update below rewrites only that
     * item.
     */
    val uiState: NavigableState<EmailAddressVerificationScreenState>
    /**
     * Scope for the send and verify requests and the resend countdown job.
     */
    val scope: CoroutineScope
    /**
     * Optional callback run last by finishVerification to close the flow.
     */
    var finish: (() -> Unit)?
    var resendIntervalRefresh: Job?
    val dataState: EmailAddressVerificationDataState
    /**
     * Every time check in the countdown reads this getter, so an implementation can override it to
     * supply another clock.
     */
    val now: Instant
        get() = Now.asInstant()
    /**
     * Maps the code screen to step 0 and the confirmation screen to step 1. The when has no else
     * branch, so a new screen state subtype needs a branch here.
     */
    fun stepIndex(state: EmailAddressVerificationScreenState): Int =
        when (state) {
            is EmailVerificationCodeScreenState -> 0
            is EmailVerificationConfirmationScreenState -> 1
        }

    fun stepTitle(state: EmailAddressVerificationScreenState): StringResource
    suspend fun makeSendCodeRequest(): ApiResult<Unit>

    suspend fun makeVerifyCodeRequest(code: String): ApiResult<Unit>

    fun completeTask(verified: Boolean)

    fun formatDuration(duration: Duration?): StringResource

    /**
     * Replaces the whole stack with a single code screen, which shows AlreadyVerified or a prompt
     * to send with no dialog.
     */
    fun setInitialUiState(alreadyVerified: Boolean) {
        val codeScreenState = EmailVerificationCodeScreenState.run {
            if (alreadyVerified) {
                AlreadyVerified
            } else {
                PromptForSending(null)
            }
        }
        uiState.replace(listOf(NavigationItemState(contentState = codeScreenState)), true)
    }

    /**
     * Stops the countdown first so a pending tick cannot overwrite the Sending state with a stale
     * CodeSent.
     */
    fun sendCode() {
        stopRefreshingResendInterval()
        uiState.stack.lastIndex
            .takeIf { it >= 0 }
            ?.let { index ->
                uiState.stack[index].let { item ->
                    val sendingState = EmailVerificationCodeScreenState.Sending
                    // Only a code screen is swapped out, so a confirmation screen on top is never
                    // replaced.
                    if (item.contentState is EmailVerificationCodeScreenState) {
                        uiState.stack[index] = item.copy(contentState = sendingState)
                        uiState.onTopContentStateChange(sendingState)
                    }
                }
            }
        // The request runs off the caller; the UI shows Sending until the result arrives.
        scope.launch {
            val result = makeSendCodeRequest()
            // If the scope was cancelled while the request was in flight, this throws and no state
            // below is touched.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // A fresh code was sent, so any earlier input is cleared and the countdown
                    // restarts from this instant.
                    dataState.verificationCode = ""
                    dataState.verificationCodeSent = now
                    uiState.stack.lastIndex
                        .takeIf { it >= 0 }
                        ?.let { index ->
                            uiState.stack[index].let { item ->
                                if (item.contentState is EmailVerificationCodeScreenState) {
                                    // Built right after setting verificationCodeSent, so resend is
                                    // unavailable and the label shows the full 30 seconds.
                                    val codeSentState =
                                        EmailVerificationCodeScreenState.CodeSent(
                                            code = dataState.verificationCode,
                                            submitEnabled = isSubmitEnabled(),
                                            resendAvailable = isResendAvailable(),
                                            resendInterval = formatDuration(durationUntilResendAvailable()),
                                            dialog = null,
                                        )

                                    uiState.stack[index] = item.copy(contentState = codeSentState)
                                    uiState.onTopContentStateChange(codeSentState)
                                }
                            }
                        }

                    // Starts ticking only after CodeSent is on the stack, because each tick
                    // updates only a CodeSent screen.
                    startRefreshingResendInterval()
                }

                is ApiResult.AnyError -> {
                    // This server error code is treated as success of a different kind: the screen
                    // moves to AlreadyVerified rather than showing an error.
                    if (result is ApiResult.ApiError && result.data?.code?.knownOrNull == ApiErrorData.Code.EmailAddressAlreadyVerified) {
                        defaultLogger?.log(
                            owner = this@EmailAddressVerificationController,
                            level = LogLevel.Info,
                            message = "Email address was already verified",
                            additionalData = result.error,
                        )

                        uiState.stack.lastIndex
                            .takeIf { it >= 0 }
                            ?.let { index ->
                                uiState.stack[index].let { item ->
                                    if (item.contentState is EmailVerificationCodeScreenState) {
                                        val alreadyVerifiedState = EmailVerificationCodeScreenState.AlreadyVerified
                                        uiState.stack[index] = item.copy(contentState = alreadyVerifiedState)
                                        uiState.onTopContentStateChange(alreadyVerifiedState)
                                    }
                                }
                            }
                    } else {
                        defaultLogger?.log(
                            owner = this@EmailAddressVerificationController,
                            level = LogLevel.Error,
                            message = "Could not send verification code",
                            additionalData = result.error,
                        )

                        uiState.stack.lastIndex
                            .takeIf { it >= 0 }
                            ?.let { index ->
                                uiState.stack[index].let { item ->
                                    if (item.contentState is EmailVerificationCodeScreenState) {
                                        // Any other error returns to the send prompt, with a
                                        // SendFailed dialog that dismissSendErrorDialog clears.
                                        val promptForSendingState = EmailVerificationCodeScreenState.PromptForSending(EmailVerificationCodeScreenState.PromptForSending.Dialog.SendFailed)
                                        uiState.stack[index] = item.copy(contentState = promptForSendingState)
                                        uiState.onTopContentStateChange(promptForSendingState)
                                    }
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Acts only when the top screen is PromptForSending; otherwise it does nothing.
     */
    fun dismissSendErrorDialog() {
        uiState.stack.lastIndex
            .takeIf { it >= 0 }
            ?.let { index ->
                uiState.stack[index].let { item ->
                    (item.contentState as? EmailVerificationCodeScreenState.PromptForSending)
                        ?.let {
                            val newState = it.copy(dialog = null)
                            uiState.stack[index] = item.copy(contentState = newState)
                            uiState.onTopContentStateChange(newState)
                        }
                }
            }
    }

    @Suppress("unused")
    fun advanceFromAlreadyVerified() {
        // Pushes rather than replaces, so the code screen stays below the confirmation screen.
        uiState.push(
            NavigationItemState<EmailAddressVerificationScreenState>(
                contentState = EmailVerificationConfirmationScreenState,
            ),
        )
    }

    fun setCode(code: String) {
        // Accepts only digit strings of at most CODE_LENGTH characters, or an empty string.
        // Anything else is ignored and the previous code is kept, so the text field cannot get
        // ahead of dataState.
        if ((code.isEmpty() || code.all { it in '0'..'9' }) && code.length <= CODE_LENGTH) {
            dataState.verificationCode = code
            // Only a CodeSent screen reflects the new code; in other states dataState is still
            // updated. submitEnabled is recomputed so that typing the sixth digit enables submit.
            uiState.stack.lastIndex
                .takeIf { it >= 0 }
                ?.let { index ->
                    uiState.stack[index].let { item ->
                        (item.contentState as? EmailVerificationCodeScreenState.CodeSent)
                            ?.let { state ->
                                val newState =
                                    state.copy(
                                        code = code,
                                        submitEnabled = isSubmitEnabled(),
                                    )

                                uiState.stack[index] = item.copy(contentState = newState)
                                uiState.onTopContentStateChange(newState)
                            }
                    }
                }
        }
    }

    /**
     * Sends whatever is in dataState, so submit relies on the UI gating it with submitEnabled.
     */
    fun submitCode() {
        uiState.stack.lastIndex
            .takeIf { it >= 0 }
            ?.let { index ->
                uiState.stack[index].let { item ->
                    val verifyingState = EmailVerificationCodeScreenState.Verifying
                    if (item.contentState is EmailVerificationCodeScreenState) {
                        uiState.stack[index] = item.copy(contentState = verifyingState)
                        uiState.onTopContentStateChange(verifyingState)
                    }
                }
            }

        // While this request runs, the countdown job may keep ticking, but it leaves the Verifying
        // screen alone because it updates only CodeSent.
        scope.launch {
            val result = makeVerifyCodeRequest(dataState.verificationCode)
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // The countdown is no longer needed once verified, so it is cancelled before
                    // the confirmation screen is pushed.
                    stopRefreshingResendInterval()
                    uiState.push(
                        NavigationItemState<EmailAddressVerificationScreenState>(
                            contentState = EmailVerificationConfirmationScreenState,
                        ),
                    )
                }

                is ApiResult.AnyError -> {
                    uiState.stack.lastIndex
                        .takeIf { it >= 0 }
                        ?.let { index ->
                            uiState.stack[index].let { item ->
                                if (item.contentState is EmailVerificationCodeScreenState) {
                                    // On failure the CodeSent screen is rebuilt from dataState
                                    // rather than restored, so the code entered is kept and the
                                    // resend fields match the current time.
                                    val newState =
                                        EmailVerificationCodeScreenState.CodeSent(
                                            code = dataState.verificationCode,
                                            submitEnabled = isSubmitEnabled(),
                                            resendAvailable = isResendAvailable(),
                                            resendInterval = formatDuration(durationUntilResendAvailable()),
                                            dialog = EmailVerificationCodeScreenState.CodeSent.Dialog.VerifyFailed,
                                        )

                                    uiState.stack[index] = item.copy(contentState = newState)
                                    uiState.onTopContentStateChange(newState)
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Clears the VerifyFailed dialog only when the top screen is CodeSent.
     */
    fun dismissVerifyErrorDialog() {
        uiState.stack.lastIndex
            .takeIf { it >= 0 }
            ?.let { index ->
                uiState.stack[index].let { item ->
                    (item.contentState as? EmailVerificationCodeScreenState.CodeSent)
                        ?.let {
                            val newState = it.copy(dialog = null)
                            uiState.stack[index] = item.copy(contentState = newState)
                            uiState.onTopContentStateChange(newState)
                        }
                }
            }
    }

    fun finishVerification() {
        // Completion is reported before the finish callback runs, so the task is recorded as
        // verified even if finish closes the flow.
        completeTask(true)
        finish?.invoke()
    }

    /**
     * True only for exactly six digits; an empty code fails the length check, and "12345" fails it
     * as well.
     */
    private fun isSubmitEnabled(): Boolean =
        dataState.verificationCode.all { it in '0'..'9' } && dataState.verificationCode.length == CODE_LENGTH

    /**
     * Returns the time left before resending is allowed, or null when resending is allowed now.
     * Example: sent at T, now T+12s gives resendAt T+30s and 18s left; at T+31s the span is
     * negative and null is returned. If no code was sent yet, the result is also null.
     */
    private fun durationUntilResendAvailable(): Duration? =
        dataState.verificationCodeSent?.let {
            val resendAt = it.plus(RESEND_INTERVAL)
            // The span runs from now to resendAt, so it is positive while waiting; a span of
            // exactly zero still counts as waiting.
            durationBetween(now, resendAt!!)
        }?.takeIf { it >= durationOfSeconds(0) }

    /**
     * Resend is available once there is no time left, or when no code has been sent.
     */
    private fun isResendAvailable(): Boolean = durationUntilResendAvailable() == null

    /**
     * The new job overwrites the old reference without cancelling it, so callers stop any earlier
     * job first, as sendCode does.
     */
    private fun startRefreshingResendInterval() {
        resendIntervalRefresh =
            scope.launch {
                while (isActive) {
                    // Half-second ticks keep the whole-second countdown label from lagging by up
                    // to a full second.
                    delay(500)
                    ensureActive()
                    updateResendInterval()
                }
            }
    }

    @Suppress("ComplexMethod")
    private fun updateResendInterval() {
        // The duration is computed once, so the label and the stop decision below use the same
        // value.
        val duration = durationUntilResendAvailable()
        uiState.stack.lastIndex
            .takeIf { it >= 0 }
            ?.let { index ->
                uiState.stack[index].let { item ->
                    (item.contentState as? EmailVerificationCodeScreenState.CodeSent)
                        ?.let { state ->
                            val newState =
                                state.copy(
                                    resendAvailable = isResendAvailable(),
                                    resendInterval = formatDuration(duration),
                                )
                            uiState.stack[index] = item.copy(contentState = newState)
                            uiState.onTopContentStateChange(newState)
                        }
                }
            }

        // When the interval has passed, the job cancels itself; the loop then exits at its next
        // delay or ensureActive.
        val done = duration == null
        if (done) {
            stopRefreshingResendInterval()
        }
    }

    /**
     * Clearing the reference makes repeated stops harmless and shows that no countdown is running.
     */
    private fun stopRefreshingResendInterval() {
        resendIntervalRefresh?.cancel()
        resendIntervalRefresh = null
    }

    companion object {
        /**
         * Used by both setCode and isSubmitEnabled, so the input limit and the submit rule stay in
         * step.
         */
        private const val CODE_LENGTH = 6
        /**
         * The wait counts from dataState.verificationCodeSent, the moment the last send succeeded.
         */
        private val RESEND_INTERVAL = durationOfSeconds(30)
    }
}
