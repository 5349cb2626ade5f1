/*
 * Enqueues a ClientRegistrationWorker job that needs the network, but only while isSessionStarted
 * is true. It runs on the first activity resume of the session and again each time the app comes
 * back from background. Play Services is checked before each enqueue. A user-resolvable problem
 * shows the error dialog, and a missing Play Services finishes the resumed activity. In both of
 * those cases no work is enqueued.
 */
package com.dranelio.pattern.lifecycle

import android.app.Activity

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.dranelio.pattern.extension.buildForPattern
import com.dranelio.pattern.persistence.updater.BaseUpdater
import com.dranelio.pattern.util.EnvironmentUtils
import com.dranelio.pattern.worker.ClientRegistrationWorker

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ClientUpdateLifecycleListener @Inject constructor(
    private val workManager: WorkManager
) : ApplicationLifecycleListener() {
    /**
     * This flag is never cleared in this class. So after the first resume, updates come only from
     * returns from background.
     */
    private var hasResumedFirstActivityInSession: Boolean = false

    override fun onApplicationResumedFromBackground(activity: Activity) {
        if (!isSessionStarted) {
            // Nothing to do until a session has been started
            return
        }

        updatePushToken(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        if (isSessionStarted && !hasResumedFirstActivityInSession) {
            hasResumedFirstActivityInSession = true
            updatePushToken(activity)
        }
    }

    private fun updatePushToken(activity: Activity) {
        val playServicesAvailability = EnvironmentUtils.isPlayServicesAvailable()
        when (playServicesAvailability) {
            is EnvironmentUtils.PlayServicesAvailability.Available -> {
                workManager.enqueue(
                    OneTimeWorkRequest.Builder(ClientRegistrationWorker::class.java)
                        .setConstraints(BaseUpdater.networkRequiredConstraints)
                        .buildForPattern()
                )
            }
            is EnvironmentUtils.PlayServicesAvailability.UserResolvableError -> {
                EnvironmentUtils.showPlayServicesErrorDialog(activity, playServicesAvailability)
            }
            is EnvironmentUtils.PlayServicesAvailability.Unavailable -> {
                // When Play Services is unavailable, the activity that just resumed is closed
                // instead of registering.
                activity.finish()
            }
        }
    }
}
