/*
 * Gates the app behind pin code entry. Each resumed activity that does not opt out through
 * PinCodeSkippable launches PinCodeActivity in Verify mode. This happens only if the screen has
 * not been shown and no code has been entered since the last trip to background. Both flags reset
 * when the app goes to background, so coming back asks again. While the screen is shown but
 * setPinCodeEntered has not been called, shouldInterruptProcessing holds back other listeners.
 */
package com.dranelio.pattern.lifecycle

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager

import com.dranelio.pattern.activity.PinCodeActivity
import com.dranelio.pattern.security.PinCodeHelper
import com.dranelio.pattern.security.PinCodeSkippable
import com.dranelio.pattern.util.ListenerList

import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PinCodeLifecycleListener @Inject constructor(
    private val pinCodeHelper: PinCodeHelper
) : ApplicationLifecycleListener(), ListenerList.InterruptibleListener {

    /**
     * Keeps the pin screen from being launched again on later resumes, including the pin screen's
     * own resume, while verification is pending.
     */
    private var pinCodeShown = false
    private var pinCodeEntered = false

    override fun onApplicationSentToBackground(activity: Activity) {
        defaultLogger?.log(this, LogLevel.Debug, "App being sent to the background, pin code flags reset")
        pinCodeShown = false
        pinCodeEntered = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The flag is applied only when an activity is created. An activity created before entry
        // became needed stays unflagged, and the flag is not removed after entry.
        if (pinCodeHelper.isPinCodeEntryNeeded) {
            // Keep the app's content out of screenshots and the recents screen while pin entry is needed
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        defaultLogger?.log(this, LogLevel.Debug, "Resuming $activity")

        if (activity is PinCodeSkippable && activity.shouldSkipPinCodeEntry()) {
            defaultLogger?.log(this, LogLevel.Debug, "$activity has skipped pin code entry")
            return
        }

        showPinCodeEntryIfNeeded(activity)
    }

    override fun shouldInterruptProcessing(): Boolean {
        // isPinCodeEntryNeeded is checked again here, so the interruption ends once entry is no
        // longer needed, even without setPinCodeEntered.
        val interrupt = pinCodeShown && !pinCodeEntered && pinCodeHelper.isPinCodeEntryNeeded
        if (interrupt) {
            defaultLogger?.log(this, LogLevel.Debug, "Preventing other listeners from running")
        }
        return interrupt
    }

    /**
     * Until this is called, shouldInterruptProcessing keeps returning true, up to the next reset
     * when the app goes to background.
     */
    fun setPinCodeEntered() {
        defaultLogger?.log(this, LogLevel.Debug, "Correct pin code has been entered successfully")
        pinCodeEntered = true
    }

    private fun showPinCodeEntryIfNeeded(activity: Activity) {
        if (!pinCodeShown && !pinCodeEntered && pinCodeHelper.isPinCodeEntryNeeded) {
            activity.startActivity(PinCodeActivity.newIntent(activity, PinCodeActivity.Mode.Verify, false))
            // This is set only after startActivity returns. If the launch throws, the next resume
            // tries again.
            pinCodeShown = true
            defaultLogger?.log(this, LogLevel.Debug, "Presented pin code entry screen")
        } else {
            defaultLogger?.log(this, LogLevel.Debug, "Pin code entry is not needed")
            defaultLogger?.log(this, LogLevel.Debug, "pinCodeShown: $pinCodeShown; pinCodeEntered: $pinCodeEntered; isPinCodeEntryNeeded: ${pinCodeHelper.isPinCodeEntryNeeded}")
        }
    }
}
