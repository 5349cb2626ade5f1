/*
 * Drives a four-digit pin code screen that verifies, creates, changes or removes the stored code,
 * with an optional biometric shortcut in verify mode. The launching intent sets the mode once in
 * onCreate, and the mode picks the first prompt state. Each complete four-character entry goes
 * through proceedWithEnteredPinCode, which checks it against the PinCodeHelper settings and either
 * advances the prompt state or ends the activity. updatePromptState redraws the prompt text, the
 * buttons and the empty input after every state change. Successful verification, by code or by
 * biometrics, is reported through PinCodeLifecycleListener before the activity finishes.
 */
package com.dranelio.pattern.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.databinding.ActivityPinCodeBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.lifecycle.PinCodeLifecycleListener
import com.dranelio.pattern.security.BiometricHelper
import com.dranelio.pattern.security.PinCodeHelper
import com.dranelio.pattern.security.PinCodeSkippable
import com.dranelio.pattern.view.DebouncingOnClickListener
import javax.inject.Inject

/**
 * Activity that allows the user to create, change, or remove, or enter their pin code.
 * This activity does not use the standard [Activity] result codes to indicate success or
 * failure. Details are generally specific to the mode of the activity. For [Mode.Verify],
 * the [PinCodeLifecycleListener] must be used, via its [PinCodeLifecycleListener.setPinCodeEntered]
 * method, to indicate success.
 */
class PinCodeActivity : AppCompatActivity(), PinCodeSkippable {
    /**
     * Chosen by the caller through EXTRA_MODE and fixed for the activity's lifetime; when it is
     * absent, onCreate falls back to Verify.
     */
    enum class Mode {
        /**
         * Only verify that the pin code is correct.
         */
        Verify,

        /**
         * Allow creation of a new pin code (requires entry and confirmation of the new code).
         */
        Create,

        /**
         * Only allow changing of existing pin code (requires entry of current code and
         * entry of new code).
         */
        Change,

        /**
         * Only allow removal of pin code (requires entry of current code).
         */
        Remove
    }

    /**
     * Tracks the step within the current mode; each mode reaches only some of these states, and
     * proceedWithEnteredPinCode throws on the others.
     */
    private enum class PromptState {
        /**
         * Prompting for existing pin code, for verify
         */
        Enter,
        /**
         * Prompting for existing pin code (for update or remove)
         */
        EnterCurrent,
        /**
         * Prompting for new code (for create or edit)
         */
        EnterNew,
        /**
         * Entered code did not match current code
         */
        EnterFailed,
        /**
         * Confirm new code
         */
        Confirm,
        /**
         * Confirm failed
         */
        ConfirmFailed
    }

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    @Inject
    lateinit var biometricHelper: BiometricHelper

    @Inject
    lateinit var pinCodeHelper: PinCodeHelper

    @Inject
    lateinit var pinCodeLifecycleListener: PinCodeLifecycleListener

    private lateinit var binding: ActivityPinCodeBinding
    private lateinit var wobbleAnim: Animation

    /**
     * Set in onCreate before any listener is attached, so later reads never hit an uninitialised
     * lateinit.
     */
    private lateinit var mode: Mode
    /**
     * Written only through setInitialPromptStateFromMode and setAndUpdatePromptState, so the
     * screen text always follows it.
     */
    private lateinit var promptState: PromptState

    /**
     * Starts as Unsupported so the biometric UI stays hidden until onResume queries the helper.
     */
    private var biometricStatus: BiometricHelper.BiometricStatus = BiometricHelper.BiometricStatus.Unsupported
    /**
     * Built on the first resume with supported biometrics and reused afterwards;
     * showBiometricAuthentication does nothing while it is null.
     */
    private var biometricPrompt: BiometricPrompt? = null

    /**
     * Holds the entry made in the previous step; in Confirm state it is the new code to match.
     * Example: in Create, entering 1234 at EnterNew moves to Confirm with this set to 1234, and
     * entering 1234 again saves it.
     */
    private var previousPinCode: String? = null
    /**
     * Taken from the intent and passed on to savePinCode; whether the biometric prompt appears
     * follows the stored settings, not this flag.
     */
    private var useBiometric = false


    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the lateinit fields below are used, including analyticsLogger
        // at the end of this method.
        Application.instance.coreComponent.inject(this)

        binding = ActivityPinCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing intent, a missing extra or a value of another type yields null, so the
        // activity defaults to verification.
        mode = (intent?.let {
            if (Build.VERSION.SDK_INT > 33) {
                it.getSerializableExtra(EXTRA_MODE, Mode::class.java)
            } else {
                it.getSerializableExtra(EXTRA_MODE) as? Mode
            }
        } ?: Mode.Verify)

        useBiometric = intent?.getBooleanExtra(EXTRA_USE_BIOMETRIC, false) ?: false

        // Must come after the mode is read, because the starting prompt depends on it.
        setInitialPromptStateFromMode()

        wobbleAnim = AnimationUtils.loadAnimation(this, R.anim.wobble)

        binding.pinCodeInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires on every edit, including the clearing done by updatePromptState;
            // onPinCodeChanged ignores anything that is not exactly four characters.
            override fun afterTextChanged(s: Editable?) {
                this@PinCodeActivity.onPinCodeChanged(s)
            }
        })

        binding.biometricBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                this@PinCodeActivity.onBiometricClicked(v)
            }
        })

        binding.cancelBtn.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                this@PinCodeActivity.onCancelClicked(v)
            }
        })

        analyticsLogger.logOpenActivity(this)
    }

    override fun onResume() {
        super.onResume()

        // Status is queried again on every resume, so a change in device support or enrolment
        // while the activity was in the background is picked up.
        determineBiometricStatus()
        updatePromptState()

        // Biometrics are offered only when the stored settings enable them and the device reports
        // Supported; null settings count as disabled.
        val showBiometricPrompt = pinCodeHelper.pinCodeSettings?.useBiometrics == true && biometricStatus == BiometricHelper.BiometricStatus.Supported

        // In verify mode with biometrics available, the system prompt opens straight away;
        // otherwise the input gets focus and the soft keyboard is requested.
        if (mode == Mode.Verify && showBiometricPrompt) {
            showBiometricAuthentication()
        } else {
            binding.pinCodeInput.requestFocus()
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        biometricPrompt = null
    }

    override fun onBackPressed() {
        // Verification cannot be dismissed with back: the task is sent to the background and this
        // activity stays on top of it. Other modes close normally.
        if (mode == Mode.Verify) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed()
        }
    }

    // endregion

    private fun determineBiometricStatus() {
        biometricStatus = biometricHelper.determineBiometricStatus(this)

        // Without support the prompt is never built, and updatePromptState keeps the biometric
        // button hidden.
        if (biometricStatus != BiometricHelper.BiometricStatus.Supported) return

        if (biometricPrompt == null) {
            val authenticationCallback = object: BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)

                    // Any error other than a press of the negative button is shown in a dialog;
                    // the pin field stays usable either way.
                    when (errorCode) {
                        // Don't show an error dialog when the negative button was pressed
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                            // no-op
                        }

                        else -> {
                            showBiometricErrorDialog(errString)
                        }
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                    // Biometric success is handled exactly like a correct pin entry.
                    dismissWithCorrectPinCodeEntered()
                }
            }

            // The main executor delivers callbacks on the main thread, so they can show dialogs
            // and finish directly.
            biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this), authenticationCallback)
        }
    }

    private fun setInitialPromptStateFromMode() {
        // Verify starts at Enter, Create at EnterNew, and Change and Remove at EnterCurrent; the
        // when covers every Mode.
        promptState = when (mode) {
            Mode.Verify -> PromptState.Enter
            Mode.Create -> PromptState.EnterNew
            Mode.Change, Mode.Remove -> PromptState.EnterCurrent
        }
    }

    private fun updatePromptState() {
        when (promptState) {
            PromptState.Enter -> binding.pinCodePrompt.setText(R.string.pin_code_verify)

            PromptState.EnterCurrent -> binding.pinCodePrompt.setText(R.string.pin_code_current)

            // Failure states keep the user entering again, but show an error text and play the
            // wobble animation on the input container.
            PromptState.EnterFailed -> {
                binding.pinCodePrompt.setText(R.string.pin_code_invalid)
                binding.pinCodeInputContainer.startAnimation(wobbleAnim)
            }

            PromptState.EnterNew -> binding.pinCodePrompt.setText(R.string.pin_code_create)

            PromptState.Confirm -> binding.pinCodePrompt.setText(R.string.pin_code_confirm)

            PromptState.ConfirmFailed -> {
                binding.pinCodePrompt.setText(R.string.pin_code_no_match)
                binding.pinCodeInputContainer.startAnimation(wobbleAnim)
            }
        }

        val showBiometricPrompt = pinCodeHelper.pinCodeSettings?.useBiometrics == true && biometricStatus == BiometricHelper.BiometricStatus.Supported

        // Biometric button and cancel button are mutually exclusive.
        // Cancel prompt only in Create, Change and Remove workflows. Biometric prompt only in Verify.
        binding.biometricBtn.visibility = if (mode == Mode.Verify && showBiometricPrompt) View.VISIBLE else View.GONE
        // Verify shows no cancel button, which leaves back as the only exit, and onBackPressed
        // turns that into backgrounding.
        binding.cancelBtn.visibility = if (mode != Mode.Verify) View.VISIBLE else View.GONE

        // Always clear the pin code when we go between states.
        binding.pinCodeInput.setText("")
    }

    /**
     * Every state change goes through here so the prompt text, the buttons and the cleared input
     * match the new state.
     */
    private fun setAndUpdatePromptState(promptState: PromptState) {
        this.promptState = promptState

        updatePromptState()
    }

    /**
     * Called once per complete four-character entry; the outcome depends on both the mode and the
     * current prompt state.
     */
    private fun proceedWithEnteredPinCode(pinCode: String) {
        when (mode) {
            Mode.Verify -> {
                if (pinCodeMatchesCurrent(pinCode)) {
                    dismissWithCorrectPinCodeEntered()
                } else {
                    setAndUpdatePromptState(PromptState.EnterFailed)
                }
            }

            Mode.Create -> {
                when (promptState) {
                    // These states are never set in Create mode, which starts at EnterNew and only
                    // moves between EnterNew, Confirm and ConfirmFailed.
                    PromptState.Enter, PromptState.EnterCurrent, PromptState.EnterFailed -> {
                        throw IllegalStateException("Create mode does not support prompt state $promptState")
                    }

                    // The entry made here is stored in previousPinCode at the end of this method
                    // and becomes the code the next entry must match. After a mismatch, the entry
                    // typed at ConfirmFailed replaces the earlier candidate instead of being
                    // compared with it.
                    PromptState.EnterNew, PromptState.ConfirmFailed -> {
                        setAndUpdatePromptState(PromptState.Confirm)
                    }

                    PromptState.Confirm -> {
                        // Example: 1234 then 1234 saves and finishes; 1234 then 5678 goes to
                        // ConfirmFailed, with 5678 as the new candidate.
                        if (pinCode == previousPinCode) {
                            savePinCode(pinCode); finish()
                        } else {
                            setAndUpdatePromptState(PromptState.ConfirmFailed)
                        }
                    }
                }
            }

            Mode.Change -> {
                when (promptState) {
                    PromptState.Enter -> {
                        throw IllegalStateException("Change mode does not support prompt state $promptState")
                    }

                    // After a wrong current code the state stays at EnterFailed, and each further
                    // entry is checked against the stored code again, with no limit on attempts.
                    PromptState.EnterCurrent, PromptState.EnterFailed -> {
                        if (pinCodeMatchesCurrent(pinCode)) {
                            setAndUpdatePromptState(PromptState.EnterNew)
                        } else {
                            setAndUpdatePromptState(PromptState.EnterFailed)
                        }
                    }

                    PromptState.EnterNew, PromptState.ConfirmFailed -> {
                        setAndUpdatePromptState(PromptState.Confirm)
                    }

                    PromptState.Confirm -> {
                        if (pinCode == previousPinCode) {
                            savePinCode(pinCode); finish()
                        } else {
                            setAndUpdatePromptState(PromptState.ConfirmFailed)
                        }
                    }
                }
            }

            Mode.Remove -> {
                when (promptState) {
                    // Remove starts at EnterCurrent and only loops through EnterFailed, so these
                    // states never occur here.
                    PromptState.Enter, PromptState.EnterNew, PromptState.Confirm, PromptState.ConfirmFailed -> {
                        throw IllegalStateException("Remove mode does not support prompt state $promptState")
                    }

                    PromptState.EnterCurrent, PromptState.EnterFailed -> {
                        if (pinCodeMatchesCurrent(pinCode)) {
                            clearPinCode(); finish()
                        } else {
                            setAndUpdatePromptState(PromptState.EnterFailed)
                        }
                    }
                }
            }
        }

        // Runs after every branch, including those that called finish, so the next step always
        // compares against the latest entry.
        previousPinCode = pinCode
    }

    private fun pinCodeMatchesCurrent(pinCode: String): Boolean {
        // With no stored settings nothing matches, so Verify, Change and Remove cannot succeed
        // until a code exists.
        val settings = pinCodeHelper.pinCodeSettings
        if (settings != null) {
            return pinCode == settings.code
        } else {
            return false
        }
    }

    private fun savePinCode(pinCode: String) {
        // The biometric choice from the intent is saved together with the code.
        pinCodeHelper.savePinCode(pinCode, useBiometric)
    }

    private fun clearPinCode() {
        pinCodeHelper.clearPinCode()
    }

    private fun showBiometricAuthentication() {
        // Copies the field into a non-null local; returns silently when biometrics were
        // unsupported at the last resume.
        val biometricPrompt = biometricPrompt ?: return

        // Negative button text must be set when device credential fallback is not allowed;
        // pressing it reports ERROR_NEGATIVE_BUTTON, which the callback ignores. Turning
        // confirmation off lets passive biometrics succeed without an extra tap.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_authentication_title))
            .setDescription(getString(R.string.authenticate_to_access_app))
            .setNegativeButtonText(getString(R.string.cancel))
            .setConfirmationRequired(false)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * The fixed tag identifies the dialog in the fragment manager.
     */
    private fun showBiometricErrorDialog(errString: CharSequence) {
        DialogFragmentUtils.show(
            GenericDialogFragment.Builder().buildAlert(errString),
            this,
            BIOMETRIC_ERROR_DIALOG_TAG
        )
    }

    private fun dismissWithCorrectPinCodeEntered() {
        // Success is recorded on the shared listener before finishing; in Verify mode this is the
        // only result given, since no activity result is set.
        pinCodeLifecycleListener.setPinCodeEntered()
        finish()
    }

    // region Listeners

    private fun onPinCodeChanged(editable: Editable?) {
        // Only exactly four characters trigger a step; shorter text, including the empty text
        // written by updatePromptState, is ignored.
        if (editable != null && editable.length == 4) {
            proceedWithEnteredPinCode(editable.toString())
        }
    }

    private fun onBiometricClicked(view: View) {
        analyticsLogger.logTap(this, view)

        showBiometricAuthentication()
    }

    private fun onCancelClicked(view: View) {
        analyticsLogger.logTap(this, view)

        // Cancel, shown only outside Verify, closes the screen without saving or clearing
        // anything.
        finish()
    }

    // endregion

    // region PinCodeSkippable

    override fun shouldSkipPinCodeEntry(): Boolean = true

    // endregion

    companion object {
        /**
         * Keys are prefixed with the fully qualified class name, so they end in ".EXTRA_MODE" or
         * ".EXTRA_USE_BIOMETRIC" and stay apart from other extras in the same intent.
         */
        private val EXTRA_MODE: String = PinCodeActivity::class.qualifiedName!! + ".EXTRA_MODE"
        private val EXTRA_USE_BIOMETRIC: String = PinCodeActivity::class.qualifiedName!! + ".EXTRA_USE_BIOMETRIC"

        private const val BIOMETRIC_ERROR_DIALOG_TAG = "BIOMETRIC_ERROR_DIALOG_TAG"

        /**
         * Create an intent for displaying the [PinCodeActivity].
         * @param mode - [Mode] of operation for the activity.
         * @param useBiometric - Whether or not the user has elected to use biometric
         *  authentication.
         */
        fun newIntent(context: Context, mode: Mode, useBiometric: Boolean): Intent {
            // Mode is an enum and therefore Serializable, so it can be put in as an extra and read
            // back in onCreate with getSerializableExtra.
            return Intent(context, PinCodeActivity::class.java).apply {
                putExtra(EXTRA_MODE, mode)
                putExtra(EXTRA_USE_BIOMETRIC, useBiometric)
            }
        }
    }
}
