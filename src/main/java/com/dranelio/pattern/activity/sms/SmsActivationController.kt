package com.dranelio.pattern.activity.sms

import com.dranelio.pattern.model.user.SmsSetting
import health.pattern.mobile.core.api.ApiResult

/**
 * A controller for an interface that can manipulate [SmsActivationActivity] state.
 */
interface SmsActivationController {

    /**
     * Sets the name of the current step.
     */
    fun setStepName(name: CharSequence)

    fun goToSmsOptIn()

    fun goToSmsConfirmation()

    fun confirmOptOut()

    /**
     * Sends the chosen SMS setting to the server and returns the API result.
     */
    suspend fun updateUserSmsSetting(setting: SmsSetting): ApiResult<Unit>

    fun finishActivation()

    /**
     * These are hooks for task subclasses; the activity's own versions do nothing.
     */
    fun onPhoneNumberVerified()

    fun onOptedOut()
}
