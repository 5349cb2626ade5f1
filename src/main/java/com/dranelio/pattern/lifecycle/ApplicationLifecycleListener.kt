package com.dranelio.pattern.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * A listener of [ApplicationLifecycleHandler]: the activity callbacks, plus the session start and
 * the moves between background and foreground. Every callback does nothing by default.
 */
abstract class ApplicationLifecycleListener : Application.ActivityLifecycleCallbacks {

    /**
     * Whether the app's session has started, as the application tells it.
     */
    val isSessionStarted: Boolean
        get() = com.dranelio.pattern.Application.instance.isSessionStarted

    open fun onSessionStarted() {}

    open fun onApplicationResumedFromBackground(activity: Activity) {}

    open fun onApplicationSentToBackground(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
