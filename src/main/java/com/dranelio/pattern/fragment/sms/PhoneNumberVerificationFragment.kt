/*
 * Runs the phone-number verification step of SMS activation. It asks the server to text a code,
 * lets the user type it and submit it, then hands off to the activation controller. One nullable
 * State value, saved and restored with the instance state, decides which of the three view groups
 * is shown, and setScreenState is where it changes and the screen is rebuilt. Each network call
 * first shows Loading, runs in the view lifecycle scope, and on failure shows an alert and returns
 * to the state held before the call. While a code is outstanding, a Timer refreshes the resend
 * countdown twice a second on the UI thread.
 */
package com.dranelio.pattern.fragment.sms

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.instancestatesaver.nullableState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.databinding.FragmentPhoneNumberVerificationBinding
import com.dranelio.pattern.extension.show
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.network.dto.VerifyMobileNumberCodeRequest
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.util.DurationFormatter
import com.dranelio.pattern.util.KeyboardUtils
import com.dranelio.pattern.view.DebouncingOnClickListener
import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant

class PhoneNumberVerificationFragment : SmsActivationBaseFragment(), StatefulInstance by statefulInstance() {
    companion object {
        /**
         * The submit button is enabled only when the entered text has exactly this many
         * characters, so a 5- or 7-character entry cannot be submitted.
         */
        private const val CODE_LENGTH = 6
        /**
         * Resend stays disabled until this long after CodeSent.lastSent: a code sent at time T can
         * be resent from T+30s.
         */
        private val RESEND_INTERVAL = Duration.ofSeconds(30)

        /**
         * Both the sending and the verifying alerts use this tag.
         */
        private const val CODE_ERROR_DIALOG_TAG = "CODE_ERROR_DIALOG_TAG"

        fun newInstance(): PhoneNumberVerificationFragment {
            return PhoneNumberVerificationFragment()
        }
    }

    /**
     * Serializable so the SerializableBundler can write the current state into the saved-instance
     * Bundle.
     */
    private sealed class State : Serializable {
        data class Loading(val message: CharSequence) : State()
        /**
         * Keeps the send instant rather than a remaining time, so the countdown is recomputed
         * correctly after a restore or a view rebuild.
         */
        data class CodeSent(val lastSent: Instant) : State()
        object PromptForSending : State()
        object AlreadyVerified : State()
    }

    /**
     * Null means the state has not been chosen yet; determineInitialState then picks one from the
     * synced user.
     */
    private var state: State? by nullableState(SerializableBundler(State::class.java))
    private var binding: FragmentPhoneNumberVerificationBinding? = null
    /**
     * Non-null only while CodeSent is on screen; every state change and onDestroyView cancel it,
     * so at most one timer runs.
     */
    private var resendTimer: Timer? = null

    @Inject
    internal lateinit var patternService: PatternService

    @Inject
    internal lateinit var userSync: UserSync

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before patternService or userSync is touched.
        Application.instance.coreComponent.inject(this)

        // On first creation there is nothing to restore and state stays null.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPhoneNumberVerificationBinding.inflate(inflater, container, false).apply {
            promptActionButton.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) = onPromptActionButtonClick()
            })

            submitCodeButton.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) = submitCode()
            })

            // Re-checks the submit button's enabled state after every edit of the code field.
            codeField.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = refreshSubmitButtonState()
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // Returns whether the editor action was consumed; see onCodeConfirmed.
            codeField.setOnEditorActionListener { _, actionId, _ -> onCodeConfirmed(actionId) }

            resendCodeButton.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View) = sendCode()
            })

            // Both opt-out buttons hand the same confirmation to the controller.
            arrayOf(optOutButton, resendOptOutButton).forEach { button ->
                button.setOnClickListener(object : DebouncingOnClickListener() {
                    override fun doClick(v: View) {
                        smsActivationController?.confirmOptOut()
                    }
                })
            }
        }
        this.binding = binding
        // A Loading state from an earlier view is stale: its request ended with that view's scope.
        if (state is State.Loading) state = null

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Falls back to an empty step name when the fragment has no context.
        smsActivationController?.setStepName(context?.getString(R.string.sms_activation_step_phone_number_verification) ?: "")

        // Runs on every start, so a view rebuilt after rotation is redrawn from the saved state
        // and its timer restarts.
        determineInitialState()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
        // The timer outlives the view otherwise; its task only holds the fragment weakly.
        resendTimer?.cancel()
        resendTimer = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    private fun determineInitialState() {
        val currentState = state
        // A restored CodeSent keeps its original lastSent, so the countdown continues rather than
        // restarting.
        if (currentState != null) {
            setScreenState(currentState)
            return
        }

        val user = userSync.blockingLatest()
        // A null user counts as not verified and gets the send prompt.
        val newState = if (user?.mobileNumberVerified == true) State.AlreadyVerified else State.PromptForSending
        setScreenState(newState)
    }

    private fun setScreenState(newState: State?) {
        // Cancelled before every transition, including into CodeSent, which then creates a fresh
        // timer.
        resendTimer?.cancel()
        resendTimer = null

        // Assigned even when binding is null, so the new state is still saved and applied when a
        // view exists.
        state = newState
        binding?.apply {
            when (newState) {
                is State.Loading -> {
                    loadingGroup.isVisible = true
                    promptGroup.isGone = true
                    codeSentGroup.isGone = true

                    loadingText.text = newState.message
                }

                is State.PromptForSending -> {
                    loadingGroup.isGone = true
                    promptGroup.isVisible = true
                    codeSentGroup.isGone = true

                    promptText.text = context?.getString(R.string.phone_number_verification_send_code_prompt)
                    promptActionButton.text = context?.getString(R.string.phone_number_verification_button_send_code)
                }

                is State.AlreadyVerified -> {
                    loadingGroup.isGone = true
                    promptGroup.isVisible = true
                    codeSentGroup.isGone = true

                    promptText.text = context?.getString(R.string.phone_number_verification_already_verified_prompt)
                    promptActionButton.text = context?.getString(R.string.phone_number_verification_button_next)
                }

                is State.CodeSent -> {
                    loadingGroup.isGone = true
                    promptGroup.isGone = true
                    codeSentGroup.isVisible = true

                    // Called once here so the countdown shows before the first timer tick.
                    refreshSubmitButtonState()
                    refreshResendTimer()

                    // The timer thread must not keep the fragment alive, and views may only be
                    // touched on the UI thread, hence the weak reference and runOnUiThread.
                    val weakThis = WeakReference(this@PhoneNumberVerificationFragment)
                    val timerTask = object : TimerTask() {
                        override fun run() {
                            val activity = weakThis.get()?.activity
                            activity?.runOnUiThread {
                                weakThis.get()?.refreshResendTimer()
                            }
                        }
                    }
                    resendTimer = Timer().apply {
                        // The first run is after 500 ms and then every 500 ms, so the shown
                        // seconds lag real time by at most half a second.
                        scheduleAtFixedRate(timerTask, 500, 500)
                    }
                }

                // With a null state the groups keep whatever visibility they had.
                null -> {}
            }
        }
    }

    private fun sendCode() {
        // Captured before Loading overwrites it, so a failure can return the screen to where it
        // was.
        val previousState = state

        val progressMessage = getString(R.string.phone_number_verification_sending_progress)
        setScreenState(State.Loading(progressMessage))

        // Tied to the view lifecycle, so destroying the view cancels the request; this is why
        // onCreateView drops a leftover Loading.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = patternService.sendMobileNumberVerificationCode()
            // Throws if the scope was cancelled during the call, so no view work runs against a
            // destroyed view.
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    setScreenState(State.CodeSent(Instant.now()))
                }

                is ApiResult.AnyError -> {
                    // The server reporting the number as already verified moves to AlreadyVerified
                    // with no error dialog.
                    if ((result as? ApiResult.ApiError<*>)?.data?.code?.knownOrNull == ApiErrorData.Code.MobileNumberAlreadyVerified) {
                        defaultLogger?.log(this@PhoneNumberVerificationFragment, LogLevel.Info, "Phone number was already verified", result.error)
                        setScreenState(State.AlreadyVerified)
                        return@launch
                    }

                    defaultLogger?.log(this@PhoneNumberVerificationFragment, LogLevel.Error, "Could not send verification code", result.error)
                    GenericDialogFragment.Builder()
                        .buildAlert(getString(R.string.phone_number_verification_sending_error))
                        .show(this@PhoneNumberVerificationFragment, CODE_ERROR_DIALOG_TAG)

                    // On a resend the previous state is CodeSent with its old lastSent, so once 30
                    // s have passed, resend is enabled again right away.
                    setScreenState(previousState)
                }
            }
        }
    }

    private fun submitCode() {
        val previousState = state

        val progressMessage = getString(R.string.phone_number_verification_verifying_progress)
        setScreenState(State.Loading(progressMessage))

        viewLifecycleOwner.lifecycleScope.launch {
            // The code is read after Loading is shown; Loading only hides the code group and does
            // not clear the field.
            val request = VerifyMobileNumberCodeRequest(getEnteredCode())

            val result = patternService.verifyMobileNumberCode(request)
            ensureActive()
            when (result) {
                is ApiResult.Success -> {
                    // State stays Loading here; the controller moves the flow on.
                    phoneNumberVerified()
                }

                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@PhoneNumberVerificationFragment, LogLevel.Error, "Could not verify code", result.error)
                    GenericDialogFragment.Builder()
                        .buildAlert(getString(R.string.phone_number_verification_verifying_error))
                        .show(this@PhoneNumberVerificationFragment, CODE_ERROR_DIALOG_TAG)

                    // Normally restores CodeSent, with the entered code still in the field for
                    // correction.
                    setScreenState(previousState)
                }
            }
        }
    }

    /**
     * Empty when there is no view, which also keeps the submit button disabled.
     */
    private fun getEnteredCode(): String = binding?.codeField?.text?.toString() ?: ""

    private fun refreshSubmitButtonState() {
        binding?.submitCodeButton?.isEnabled = getEnteredCode().length == CODE_LENGTH
    }

    internal fun refreshResendTimer() {
        // A tick that arrives after leaving CodeSent, or after detaching, does nothing.
        val context = context ?: return

        val codeSentState = state as? State.CodeSent ?: return

        val resendTime = codeSentState.lastSent + RESEND_INTERVAL
        // Negative once the interval has passed. With lastSent T and now T+12s, 18 s remain: the
        // button is disabled and the text shows 18 s.
        val timeUntilResend = Duration.between(Instant.now(), resendTime)

        binding?.apply {
            // Exactly zero already counts as ready to resend.
            if (timeUntilResend <= Duration.ZERO) {
                resendCodeButton.isEnabled = true
                resendTimerText.isGone = true
                resendTimerText.text = ""
            } else {
                resendCodeButton.isEnabled = false
                resendTimerText.isVisible = true
                resendTimerText.text = DurationFormatter.ofBriefMinutesAndSeconds.format(context, timeUntilResend)
            }
        }
    }

    private fun onPromptActionButtonClick() {
        // Only PromptForSending and AlreadyVerified make the prompt group and its button visible.
        when (state) {
            is State.PromptForSending -> sendCode()
            is State.AlreadyVerified -> phoneNumberVerified()
            is State.CodeSent, is State.Loading, null -> {
                defaultLogger?.log(this, LogLevel.Warn, "Prompt action button should not be visible in state $state", null)
            }
        }
    }

    private fun onCodeConfirmed(actionId: Int): Boolean {
        val binding = binding ?: return false
        // Submits only on a final editor action while the code has its full length; other actions
        // fall through to the default handling.
        if (KeyboardUtils.isFinalEditorAction(actionId) && binding.submitCodeButton.isEnabled) {
            binding.codeField.clearFocus()
            activity?.let { KeyboardUtils.hideSoftKeyboard(it) }
            submitCode()
            return true
        }
        return false
    }

    /**
     * With no controller attached, neither call happens and the screen stays as it is.
     */
    private fun phoneNumberVerified() {
        smsActivationController?.onPhoneNumberVerified()
        smsActivationController?.goToSmsOptIn()
    }
}
