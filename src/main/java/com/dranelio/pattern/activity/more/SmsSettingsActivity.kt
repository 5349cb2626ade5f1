/*
 * Shows one switch for whether the current user gets SMS messages and lets the user turn it on or
 * off. On every resume, UserSync fetches the user while ContentStateManager shows loading, then
 * content or a retryable error. On success, refreshSmsEnabled recomputes smsEnabled and sets the
 * switch without firing its listener. Turning the switch on opens SmsActivationActivity; turning
 * it off sends an opted-out setting to PatternService behind a progress dialog, then syncs again.
 * The smsEnabled field is the state that both the refresh and the switch handler read.
 */
package com.dranelio.pattern.activity.more

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.sms.SmsActivationActivity
import com.dranelio.pattern.databinding.ActivitySmsSettingsBinding
import com.dranelio.pattern.extension.DialogFragmentUtils
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.model.user.SmsSetting
import com.dranelio.pattern.model.user.User
import com.dranelio.pattern.model.user.UserSettings
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.SyncManager
import com.dranelio.pattern.persistence.UserSync
import com.dranelio.pattern.view.ContentStateManager
import com.dranelio.pattern.view.NavView
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class SmsSettingsActivity : MoreChildActivity() {

    companion object {
        private const val UPDATING_PROGRESS_DIALOG_TAG = "UPDATING_PROGRESS_DIALOG_TAG"
        private const val UPDATING_ERROR_DIALOG_TAG = "UPDATING_ERROR_DIALOG_TAG"
    }

    private lateinit var binding: ActivitySmsSettingsBinding
    internal lateinit var contentStateManager: ContentStateManager
    /**
     * Last value derived from a synced user; the switch handler compares against it to decide
     * whether a change is real.
     */
    private var smsEnabled = false

    @Inject internal lateinit var userSync: UserSync
    @Inject internal lateinit var patternService: PatternService

    override fun getNavView(): NavView {
        return binding.navView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here so userSync and patternService are set before onResume calls
        // refreshUser.
        Application.instance.coreComponent.inject(this)

        binding = ActivitySmsSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        contentStateManager = ContentStateManager(this)
        // Weak reference so the retry listener does not keep the activity alive
        val weakThis = WeakReference(this)
        contentStateManager.setRetryListener { weakThis.get()?.refreshUser() }

        analyticsLogger.logOpenActivity(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume makes the switch show the server state again after
        // SmsActivationActivity finishes.
        refreshUser()
    }

    internal fun refreshUser() {
        contentStateManager.setState(ContentStateManager.State.defaultLoadingState(this))
        // The sync callbacks hold only a weak reference, so a result that arrives after the
        // activity is gone is dropped.
        val weakThis = WeakReference(this)
        userSync.sync(object : SyncManager.Listener<User> {
            override fun onSync(data: User) {
                // A null user is routed to onFailure, so the screen shows the retryable error
                // rather than stale content.
                if (data == null) {
                    onFailure(IllegalStateException("Unexpected null response"))
                } else {
                    val activity = weakThis.get() ?: return
                    activity.refreshSmsEnabled(data)
                    activity.contentStateManager.setState(ContentStateManager.State.content())
                }
            }

            override fun onFailure(error: Throwable) {
                val activity = weakThis.get() ?: return
                activity.contentStateManager.setState(ContentStateManager.State.defaultRetryableErrorState(activity))
            }
        })
    }

    internal fun refreshSmsEnabled(user: User) {
        // Missing settings count as notEnabled and a missing provider flag as false. For example,
        // an opted-in user whose number is unverified still yields smsEnabled false.
        val smsSetting = user.settings?.smsSetting ?: ServerEnum.wrap(SmsSetting.notEnabled)
        val smsDisabledViaProvider = user.settings?.smsDisabledViaProvider ?: false
        smsEnabled = smsSetting.matches(SmsSetting.optedIn) && !smsDisabledViaProvider && user.mobileNumberVerified
        // The listener is detached while isChecked is set, so this programmatic change cannot
        // start an opt-out or an activation; it is reattached afterwards.
        binding.settingSwitch.setOnCheckedChangeListener(null)
        binding.settingSwitch.isChecked = smsEnabled
        binding.settingSwitch.setOnCheckedChangeListener { compoundButton, b -> onSettingSwitchChanged(compoundButton, b) }
    }

    private fun startSmsActivation() {
        val intent = Intent(this, SmsActivationActivity::class.java)
        startActivity(intent)
    }

    private fun optOut() {
        val user = userSync.blockingLatest()
        // Only smsSetting changes; the other fields come from the latest cached user, or from the
        // defaults when no user is cached.
        val settings = (user?.settings ?: UserSettings.defaultSettings).copy(smsSetting = ServerEnum.wrap(SmsSetting.optedOut))
        DialogFragmentUtils.show(
            ProgressDialogFragment.newInstance(this, R.string.sms_settings_updating_progress),
            this,
            UPDATING_PROGRESS_DIALOG_TAG
        )
        lifecycleScope.launch {
            val result = patternService.updateUserSettings(settings)
            // If the activity's scope was cancelled during the request, this stops the coroutine
            // before it touches dialogs or views.
            ensureActive()

            DialogFragmentUtils.dismissDialogByTagIfActive(
                this@SmsSettingsActivity,
                UPDATING_PROGRESS_DIALOG_TAG
            )

            // The refresh runs on success and on failure alike, so after a failed update the
            // switch returns to the server's value.
            refreshUser()
            if (result is ApiResult.AnyError) {
                val throwable = result.error
                defaultLogger?.log(
                    this@SmsSettingsActivity,
                    LogLevel.Error,
                    "Could not update user settings",
                    throwable
                )
                val dialog = GenericDialogFragment.Builder().buildAlert(
                    this@SmsSettingsActivity,
                    R.string.sms_settings_updating_error
                )
                DialogFragmentUtils.show(
                    dialog,
                    this@SmsSettingsActivity,
                    UPDATING_ERROR_DIALOG_TAG
                )
            }
        }
    }

    private fun onSettingSwitchChanged(compoundButton: CompoundButton, newSmsEnabled: Boolean) {
        // Events that match the current state are ignored.
        if (newSmsEnabled == smsEnabled) {
            return
        }

        // If SMS is currently on, the user is turning it off; otherwise the user must go through
        // activation before it counts as enabled.
        if (smsEnabled) {
            optOut()
        } else {
            startSmsActivation()
        }
    }

}
