/*
 * Screen for creating, changing or removing a PIN code and for turning biometric unlock on or off.
 * onCreate injects the helpers, inflates the layout and wires the listeners. Each onResume
 * re-reads the biometric status and then redraws the controls from the saved PIN settings.
 * Checking the switch opens a biometric prompt: on success it either saves the preference or, when
 * no PIN exists yet, keeps the switch on and opens PIN creation. Unchecking writes false to the
 * saved settings directly.
 */
package com.dranelio.pattern.activity.more

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.PinCodeActivity
import com.dranelio.pattern.databinding.ActivitySecurityBinding
import com.dranelio.pattern.extension.show
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.security.BiometricHelper
import com.dranelio.pattern.security.BiometricHelper.BiometricStatus
import com.dranelio.pattern.security.PinCodeHelper
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.NavView
import java.util.EnumSet
import javax.inject.Inject

class SecurityActivity : MoreChildActivity() {

    @Inject
    lateinit var pinCodeHelper: PinCodeHelper

    @Inject
    lateinit var biometricHelper: BiometricHelper

    private lateinit var binding: ActivitySecurityBinding

    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Starts as Unsupported until the first onResume, so the biometric container stays hidden and
     * authenticateBiometric refuses to prompt until then.
     */
    private var biometricStatus: BiometricStatus = BiometricStatus.Unsupported

    override fun getNavView(): NavView {
        return binding.navView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before anything reads pinCodeHelper or biometricHelper.
        Application.getInstance().coreComponent.inject(this)

        binding = ActivitySecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsLogger.logOpenActivity(this)

        binding.createPinCodeTextView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onCreatePinCodeClicked(v!!)
            }
        })
        binding.changePinCodeTextView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onChangePinCodeClicked(v!!)
            }
        })
        binding.removePinCodeTextView.setOnClickListener(object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                onRemovePinCodeClicked(v!!)
            }
        })

        // updateState sets isChecked in code, which also fires this listener;
        // onBiometricSwitchChanged returns early in that case because the value matches the saved
        // preference.
        binding.biometricSwitch.setOnCheckedChangeListener(::onBiometricSwitchChanged)
    }

    override fun onResume() {
        super.onResume()

        // The status is read first because updateState uses it to show or hide the biometric
        // container. Running on every resume also refreshes the screen after returning from
        // PinCodeActivity.
        determineBiometricStatus()
        updateState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the prompt reference along with the activity.
        biometricPrompt = null
    }

    private fun determineBiometricStatus() {
        biometricStatus = biometricHelper.determineBiometricStatus(this)

        // When unsupported, no prompt is built and biometricPrompt stays null.
        if (biometricStatus == BiometricStatus.Unsupported) {
            return
        }

        // The prompt is built once and reused on later resumes.
        if (biometricPrompt == null) {
            biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                    object : BiometricPrompt.AuthenticationCallback() {

                        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                            super.onAuthenticationError(errorCode, errString)

                            // Unchecking fires the listener, but the saved preference is still
                            // false. For example, preferred=false and isChecked=false means it
                            // returns early, so nothing is saved or prompted.
                            binding.biometricSwitch.isChecked = false

                            // Don't want to show error if the user just clicked the cancel button
                            if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                                showBiometricErrorDialog(errString)
                            }
                        }

                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)

                            // With a PIN, true is saved before the switch is set. The listener
                            // then sees preferred=true matching isChecked=true and does not prompt
                            // again.
                            if (pinCodeHelper.isPinCodeSet) {
                                applyBiometricSetting(true)
                                binding.biometricSwitch.isChecked = true
                            } else {
                                // With no PIN there are no settings to store the flag in. The
                                // listener is detached so that setting the switch cannot reach
                                // authenticateBiometric a second time. The checked state is then
                                // passed on to PIN creation.
                                binding.biometricSwitch.setOnCheckedChangeListener(null)
                                binding.biometricSwitch.isChecked = true
                                binding.biometricSwitch.setOnCheckedChangeListener(
                                        this@SecurityActivity::onBiometricSwitchChanged)
                                onCreatePinCodeClicked(binding.createPinCodeTextView)
                            }
                        }

                        override fun onAuthenticationFailed() {
                            super.onAuthenticationFailed()

                            // A single rejected attempt already resets the switch.
                            binding.biometricSwitch.isChecked = false
                        }
                    }
            )
        }
    }

    private fun updateState() {
        val settings = pinCodeHelper.pinCodeSettings
        // Null settings means no PIN has been saved.
        val hasPinCode = settings != null
        val isBiometricPreferred = settings?.useBiometrics ?: false
        // NotEnrolled still shows the switch so that toggling it can tell the user to enroll.
        val isBiometricAvailable = EnumSet.of(BiometricStatus.Supported, BiometricStatus.NotEnrolled)
                .contains(biometricStatus)

        binding.createPinCodeTextView.visibility = if (hasPinCode) View.GONE else View.VISIBLE
        binding.changePinCodeTextView.visibility = if (hasPinCode) View.VISIBLE else View.GONE
        binding.removePinCodeTextView.visibility = if (hasPinCode) View.VISIBLE else View.GONE

        binding.biometricContainer.visibility = if (isBiometricAvailable) View.VISIBLE else View.GONE
        binding.biometricSwitch.isChecked = isBiometricPreferred
    }

    private fun authenticateBiometric() {
        // NotEnrolled gets an explanatory dialog. Any other non-Supported status just resets the
        // switch without a message.
        if (biometricStatus != BiometricStatus.Supported) {
            if (biometricStatus == BiometricStatus.NotEnrolled) {
                showBiometricNotEnrolledDialog()
            }
            binding.biometricSwitch.isChecked = false
            return
        }

        val promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_authentication_title))
                .setDescription(getString(R.string.authenticate_to_enable_biometric))
                .setNegativeButtonText(getString(R.string.cancel))
                .setConfirmationRequired(false)
                .build()

        biometricPrompt?.authenticate(promptInfo)
    }

    private fun showBiometricNotEnrolledDialog() {
        GenericDialogFragment.Builder().buildAlert(this, R.string.no_enrolled_biometric)
                .show(this, BIOMETRIC_ERROR_DIALOG_TAG)
    }

    private fun showBiometricErrorDialog(message: CharSequence) {
        GenericDialogFragment.Builder().buildAlert(message)
                .show(this, BIOMETRIC_ERROR_DIALOG_TAG)
    }

    private fun applyBiometricSetting(newSetting: Boolean) {
        val settings = pinCodeHelper.pinCodeSettings
        // Does nothing without saved settings. Otherwise it re-saves the existing code and changes
        // only the biometric flag.
        if (settings != null) {
            pinCodeHelper.savePinCode(settings.code, newSetting)
        }
    }

    private fun onCreatePinCodeClicked(view: View) {
        analyticsLogger.logTap(this, view)
        // Passes the current switch state so PinCodeActivity knows whether biometrics were
        // requested.
        startActivity(PinCodeActivity.newIntent(this, PinCodeActivity.Mode.Create,
                binding.biometricSwitch.isChecked))
    }

    private fun onChangePinCodeClicked(view: View) {
        analyticsLogger.logTap(this, view)
        startActivity(PinCodeActivity.newIntent(this, PinCodeActivity.Mode.Change,
                binding.biometricSwitch.isChecked))
    }

    private fun onRemovePinCodeClicked(view: View) {
        analyticsLogger.logTap(this, view)
        startActivity(PinCodeActivity.newIntent(this, PinCodeActivity.Mode.Remove,
                binding.biometricSwitch.isChecked))
    }

    private fun onBiometricSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        analyticsLogger.logTap(this, buttonView)

        val settings = pinCodeHelper.pinCodeSettings
        val isBiometricPreferred = settings?.useBiometrics ?: false
        // Ignores changes that match what is already stored, which covers the programmatic updates
        // made in updateState and the prompt callbacks.
        if (isBiometricPreferred == isChecked) {
            return
        }

        if (isChecked) {
            authenticateBiometric()
        } else {
            applyBiometricSetting(false)
        }
    }

    companion object {
        /**
         * Shared by both dialogs.
         */
        private const val BIOMETRIC_ERROR_DIALOG_TAG = "BIOMETRIC_ERROR_DIALOG_TAG"
    }
}
