package com.dranelio.pattern.activity.sms

import android.os.Bundle
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.taskcompletion.CancellableTaskCompletionActivity
import com.dranelio.pattern.databinding.ActivitySmsActivationBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.extension.pushFragment
import com.dranelio.pattern.fragment.dialog.DialogButtonId
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.OnDialogClosedListener
import com.dranelio.pattern.fragment.sms.PhoneNumberVerificationFragment
import com.dranelio.pattern.fragment.sms.SmsConfirmationFragment
import com.dranelio.pattern.fragment.sms.SmsOptInFragment
import com.dranelio.pattern.log.Log
import com.dranelio.pattern.model.user.SmsSetting
import com.dranelio.pattern.model.user.UserSettings
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.UserSync
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Through this activity, a user can activate SMS by verifying their phone number, agreeing to
 * receive an initial welcome SMS, and confirming their intention to receive SMSs.
 *
 * Usage:
 *
 * - To activate SMS without any uncompleted [Task], simply launch this activity.
 * - To activate SMS as part of [Task] completion, override [isTaskRequired] in a derived class and
 * return true to declare the activity to be a task completion activity.
 * - For derived classes that represent tasks:
 *   - An [SmsActivationActivity] can be completed by verifying a phone number or by declining the
 *   prompt to do so, so refer to [PhoneNumberVerificationTaskActivity] if this is demanded.
 *   - Override [onPhoneNumberVerified], [onOptedOut], and [isTaskRequired] and call task completion
 *   from at least one of the overridden methods.
 */
open class SmsActivationActivity :
    CancellableTaskCompletionActivity(), SmsActivationController, OnDialogClosedListener {

    @Inject internal lateinit var patternService: PatternService
    @Inject internal lateinit var userSync: UserSync

    private lateinit var binding: ActivitySmsActivationBinding

    private enum class FragmentTag {
        PhoneNumberVerification, SmsOptIn, SmsConfirmation
    }

    /**
     * Standalone SMS activation by default; task subclasses override this to true.
     */
    override val isTaskRequired = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class already finished the activity, injection and layout are skipped and
        // binding stays uninitialized.
        if (isFinishing) return
        Application.instance.coreComponent.inject(this)

        binding = ActivitySmsActivationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This runs only on first creation. After recreation the fragment manager restores the
        // existing steps, and replacing them would reset the flow.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    PhoneNumberVerificationFragment.newInstance(),
                    FragmentTag.PhoneNumberVerification.name
                )
                .commit()
        }

        // The dot index equals the back-stack depth. The first step is added with replace and no
        // back-stack entry, so it is dot 0.
        refreshProgressDots()
    }

    private fun refreshProgressDots() {
        binding.progressDots.currentDotIndex = supportFragmentManager.backStackEntryCount
    }

    override fun setStepName(name: CharSequence) {
        binding.stepName.text = name
        // Each step sets its name when shown, so the dots are refreshed here as well.
        refreshProgressDots()
    }

    override fun goToSmsOptIn() {
        pushFragment(SmsOptInFragment.newInstance(), FragmentTag.SmsOptIn.name)
    }

    override fun goToSmsConfirmation() {
        pushFragment(SmsConfirmationFragment.newInstance(), FragmentTag.SmsConfirmation.name)
    }

    override fun confirmOptOut() {
        DialogFragmentUtils.showAndListen(
            GenericDialogFragment.Builder()
                .setTitle(this, R.string.sms_opt_out_dialog_title)
                .setMessage(this, R.string.sms_opt_out_dialog_message)
                .addPositiveButton(this, R.string.sms_opt_out_dialog_positive_btn)
                .addNegativeButton(this, R.string.sms_opt_out_dialog_negative_btn)
                .build(),
            this,
            OPT_OUT_DIALOG_TAG
        )
    }

    override suspend fun updateUserSmsSetting(setting: SmsSetting): ApiResult<Unit> {
        // This starts from the latest synced settings, or from the defaults if there are none, and
        // changes only smsSetting. The whole settings object is then sent.
        val settings = (userSync.blockingLatest()?.settings ?: UserSettings.defaultSettings)
            .let { it.copy(smsSetting = ServerEnum.wrap(setting)) }

        return patternService.updateUserSettings(settings)

    }

    override fun finishActivation() {
        finish()
    }

    /**
     * Called when the user has completed phone number verification.
     */
    override fun onPhoneNumberVerified() {}

    /**
     * Called when the user is opting out of SMS.
     */
    override fun onOptedOut() {}

    override fun onDialogClosed(tag: String?, clickedButtonId: Int) {
        // Only the positive button of the opt-out dialog acts. Any other dialog or button is
        // ignored.
        if (tag == OPT_OUT_DIALOG_TAG && clickedButtonId == DialogButtonId.Positive) {
            // The result is only logged and never shown to the user.
            Application.instance.scope.launch {
                val result = updateUserSmsSetting(SmsSetting.optedOut)
                when (result) {
                    is ApiResult.Success -> defaultLogger?.log(
                        source = this@SmsActivationActivity,
                        level = LogLevel.Debug,
                        message = "Successfully opted out of SMS",
                        throwable = null
                    )
                    is ApiResult.AnyError -> {
                        defaultLogger?.log(
                            source = this@SmsActivationActivity,
                            level = LogLevel.Error,
                            message = "Could not opt out of SMS",
                            throwable = result.error
                        )
                        // Failures are also reported remotely, with the API error kept as the
                        // cause.
                        Log.logRemote(
                            IllegalStateException("Could not opt out of SMS", result.error)
                        )
                    }
                    else -> {}
                }
            }
            // These run right away, without waiting for the settings update to finish.
            onOptedOut()
            finishActivation()
        }
    }

    companion object {
        /**
         * This tag lets onDialogClosed recognise the opt-out dialog.
         */
        private const val OPT_OUT_DIALOG_TAG = "OPT_OUT_DIALOG_TAG"
    }
}
