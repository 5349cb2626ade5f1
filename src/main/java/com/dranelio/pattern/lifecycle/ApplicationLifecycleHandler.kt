/*
 * Tracks activities through Android lifecycle callbacks and forwards each callback to the
 * registered listeners. It also works out when the whole application moves between foreground and
 * background. Backgrounding is detected by comparing the start and stop counts. The
 * wasSentToBackground flag makes the next start report a resume from background. The most recently
 * started activity is kept as foregroundActivity.
 */
package com.dranelio.pattern.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.dranelio.pattern.util.ListenerList
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel

class ApplicationLifecycleHandler(
    private val lifecycleListeners: ListenerList<ApplicationLifecycleListener>
) : Application.ActivityLifecycleCallbacks {
    // How many Activities are started.
    private var started = 0

    // How many Activities are stopped.
    private var stopped = 0

    // True unless the application has been sent to the background.
    val isApplicationInForeground: Boolean
        get() = !wasSentToBackground

    /**
     * Every assignment of true notifies listeners, even if the value was already true. Assigning
     * false notifies no one.
     */
    var isSessionStarted: Boolean = false
        set(value) {
            field = value
            if (value) {
                lifecycleListeners.fire { it.onSessionStarted() }
            }
        }

    var foregroundActivity: Activity? = null
        private set(value) {
            field = value
            defaultLogger?.log(this, LogLevel.Debug, "Foreground activity is set to $value", null)
        }

    /**
     * Starts as true, so the very first activity start is reported as a resume from background.
     */
    private var wasSentToBackground = true

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        lifecycleListeners.fire { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        defaultLogger?.log(this, LogLevel.Debug, "Activity started: $activity", null)
        // Each start replaces the held activity, so the most recently started one is kept.
        foregroundActivity = activity
        lifecycleListeners.fire { it.onActivityStarted(activity) }
        started += 1
        // Read before the flag is cleared below, so only the first start after backgrounding fires
        // the resume event.
        if (wasSentToBackground) {
            defaultLogger?.log(this, LogLevel.Debug, "Application is resuming from background", null)
            lifecycleListeners.fire { it.onApplicationResumedFromBackground(activity) }
        }
        wasSentToBackground = false
    }

    override fun onActivityResumed(activity: Activity) {
        lifecycleListeners.fire { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        lifecycleListeners.fire { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        defaultLogger?.log(this, LogLevel.Debug, "Activity stopped: $activity", null)
        // Clear the foreground activity if it is the one being stopped.
        if (foregroundActivity == activity) {
            foregroundActivity = null
        }
        lifecycleListeners.fire { it.onActivityStopped(activity) }
        // Both counters only grow. For example, after A and B start and then A and B stop, both
        // counters equal 2 and backgrounding is detected. A stop caused by a configuration change
        // is still counted, and the start that follows balances it.
        stopped += 1

        // If all the Activities are stopped, we are being backgrounded.
        // Ignore configuration changes.
        if (started == stopped && !activity.isChangingConfigurations) {
            defaultLogger?.log(this, LogLevel.Debug, "Application is being sent to background", null)
            lifecycleListeners.fire { it.onApplicationSentToBackground(activity) }
            // Clearing this flag lets the next onActivityStarted report a resume. The foreground
            // activity is cleared whatever it held.
            wasSentToBackground = true
            foregroundActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        lifecycleListeners.fire { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        lifecycleListeners.fire { it.onActivityDestroyed(activity) }
    }
}
