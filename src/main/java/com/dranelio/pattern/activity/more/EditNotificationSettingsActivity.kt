/*
 * Shows and saves one notification category's "enabled" and "play sound" switches. newIntent
 * starts the activity with the full UserNotificationSettings and a
 * NotificationSettingsAdapter.Setting, whose get and set pick out and replace that category's
 * entry. Both values are kept across recreation by the delegated state saver. onCreate loads them,
 * onPostCreate fills the screen, and any switch change sends the whole updated settings object
 * while a progress dialog shows. On success the stored settings are replaced; on failure the
 * switches revert and an error dialog appears.
 */
package com.dranelio.pattern.activity.more

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.dranelio.instancestatesaver.StatefulInstance
import com.dranelio.instancestatesaver.bundler.ParcelableBundler
import com.dranelio.instancestatesaver.bundler.SerializableBundler
import com.dranelio.instancestatesaver.lateInitState
import com.dranelio.instancestatesaver.statefulInstance
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.adapter.more.NotificationSettingsAdapter
import com.dranelio.pattern.databinding.ActivityNotificationSettingBinding
import com.dranelio.pattern.extension.dismissDialogByTagIfActive
import com.dranelio.pattern.extension.show
import com.dranelio.pattern.fragment.dialog.GenericDialogFragment
import com.dranelio.pattern.fragment.dialog.ProgressDialogFragment
import com.dranelio.pattern.model.user.NotificationSettings
import com.dranelio.pattern.model.user.UserNotificationSettings
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.view.NavView
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * saveInstanceState and restoreInstanceState come from the statefulInstance() delegate and cover
 * the lateInitState properties below.
 */
class EditNotificationSettingsActivity : MoreChildActivity(), StatefulInstance by statefulInstance() {
    /**
     * Full settings for every category; this is what gets sent to the server, and it is reassigned
     * only after a successful save.
     */
    private var notificationSettings by lateInitState<UserNotificationSettings>(
        bundler = ParcelableBundler(UserNotificationSettings::class.java)
    )
    
    /**
     * Selects the single entry this screen edits; it travels as a Serializable extra, unlike the
     * Parcelable settings.
     */
    private var setting
            by lateInitState<NotificationSettingsAdapter.Setting>(bundler = SerializableBundler(NotificationSettingsAdapter.Setting::class.java))
    
    @Inject
    internal lateinit var patternService: PatternService
    
    private lateinit var binding: ActivityNotificationSettingBinding
    
    override fun getNavView(): NavView = binding.navView
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before patternService is first used in
        // updateNotificationSettings.
        Application.instance.coreComponent.inject(this)
        
        binding = ActivityNotificationSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analyticsLogger.logOpenActivity(this)
        
        val intent = intent
        // On first launch both values come from the intent, and a missing extra throws at once
        // instead of leaving lateinit state unset; on recreation they come from the saved bundle.
        if (savedInstanceState == null && intent != null) {
            // The typed extra getters are only used above API 33
            notificationSettings = (if (Build.VERSION.SDK_INT > 33) {
                intent.getParcelableExtra(EXTRA_NOTIFICATION_SETTINGS, UserNotificationSettings::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<UserNotificationSettings>(EXTRA_NOTIFICATION_SETTINGS)
            }) ?: throw IllegalArgumentException("EditNotificationSettingsActivity invoked without settings")
            setting = (if (Build.VERSION.SDK_INT > 33) {
                intent.getSerializableExtra(EXTRA_NOTIFICATION_SETTING, NotificationSettingsAdapter.Setting::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_NOTIFICATION_SETTING) as? NotificationSettingsAdapter.Setting
            }) ?: throw IllegalArgumentException("EditNotificationSettingsActivity invoked without a valid setting")
        } else {
            // Refills both delegated properties from the bundle written in onSaveInstanceState.
            savedInstanceState?.let { restoreInstanceState(it) }
        }
    }
    
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has set the state on either path, so setting and
        // notificationSettings can be read here.
        setInitialData()
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }
    
    private fun setInitialData() {
        supportActionBar?.let { actionBar -> actionBar.title = setting.title.resolve(this) }
        // Pulls this category's NotificationSettings out of the full object.
        val settings = setting.get(notificationSettings)
        binding.descriptionText.text = setting.description.resolve(this)
        setSwitches(settings)
    }
    
    private fun setSwitches(setting: NotificationSettings) {
        // Listeners are removed before isChecked is set, so changes made in code do not call
        // updateNotificationSettings and start another save.
        binding.enabledSwitch.setOnCheckedChangeListener(null)
        binding.playSoundSwitch.setOnCheckedChangeListener(null)
        binding.enabledSwitch.isChecked = setting.enabled
        // Sound can only be toggled while the category is enabled; with enabled=false the sound
        // switch is greyed out but still shows its stored value.
        binding.playSoundSwitch.isEnabled = setting.enabled
        binding.playSoundSwitch.isChecked = setting.playSound
        // Both listeners ignore their arguments and read the current state of both switches.
        binding.enabledSwitch.setOnCheckedChangeListener { _, _ ->
            updateNotificationSettings()
        }
        binding.playSoundSwitch.setOnCheckedChangeListener { _, _ ->
            updateNotificationSettings()
        }
    }
    
    private fun updateNotificationSettings() {
        // Captured before the request so a failed save can put the switches back.
        val currentSetting = setting.get(notificationSettings)
        val newSetting = NotificationSettings(
            enabled = binding.enabledSwitch.isChecked,
            playSound = binding.playSoundSwitch.isChecked,
        )
        // The returned object is what is sent and, only on success, stored in
        // notificationSettings.
        val newSettingsPayload = setting.set(notificationSettings, newSetting)
        
        val dialog = ProgressDialogFragment.newInstance(
            title = getString(R.string.notification_settings_saving),
        )
        dialog.show(activity = this, tag = NOTIFICATION_SETTING_SAVING_DIALOG_TAG)
        lifecycleScope.launch {
            val result = patternService.updateUserNotificationSettings(newSettingsPayload)
            // Throws if lifecycleScope was cancelled while the request was pending, so dialogs and
            // views are not touched after the activity is gone.
            ensureActive()
            dismissDialogByTagIfActive(tag = NOTIFICATION_SETTING_SAVING_DIALOG_TAG)
            
            when (result) {
                is ApiResult.Success -> {
                    notificationSettings = newSettingsPayload
                    // Reapplying newSetting also updates whether the sound switch is enabled;
                    // turning the category off greys out sound only after the save succeeds.
                    setSwitches(newSetting)
                }
                
                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        this@EditNotificationSettingsActivity,
                        LogLevel.Error,
                        "Could not save notification settings",
                        result.error
                    )
                    // Reverting through setSwitches does not fire the listeners, so a failure does
                    // not trigger another save.
                    setSwitches(currentSetting)
                    showError()
                }
            }
        }
    }
    
    private fun showError() {
        GenericDialogFragment.Builder()
            .buildAlert(context = this, titleResourceId = R.string.notification_settings_saving_error)
            .show(activity = this, tag = NOTIFICATION_SETTING_FAILED_DIALOG_TAG)
    }
    
    companion object {
        private const val NOTIFICATION_SETTING_SAVING_DIALOG_TAG = "NOTIFICATION_SETTING_SAVING_DIALOG_TAG"
        
        private const val NOTIFICATION_SETTING_FAILED_DIALOG_TAG = "NOTIFICATION_SETTING_FAILED_DIALOG_TAG"
        
        /**
         * Both keys start with the class's qualified name and are shared by newIntent and
         * onCreate.
         */
        private val EXTRA_NOTIFICATION_SETTINGS =
            EditNotificationSettingsActivity::class.qualifiedName!! + ".EXTRA_NOTIFICATION_SETTINGS"
        
        private val EXTRA_NOTIFICATION_SETTING =
            EditNotificationSettingsActivity::class.qualifiedName!! + ".EXTRA_NOTIFICATION_KEY"
        
        /**
         * Both extras are required; onCreate throws if either is missing or of the wrong type.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            settings: UserNotificationSettings,
            setting: NotificationSettingsAdapter.Setting
        ): Intent = Intent(context, EditNotificationSettingsActivity::class.java).apply {
            putExtra(EXTRA_NOTIFICATION_SETTINGS, settings)
            putExtra(EXTRA_NOTIFICATION_SETTING, setting)
        }
    }
}
