/*
 * Passes session start on to ServerStateSynchronizer. Once isSessionStarted is true, it also
 * triggers a resume sync each time the app returns from background; ordinary activity resumes do
 * nothing here.
 */
package com.dranelio.pattern.lifecycle

import android.app.Activity

import com.dranelio.pattern.network.ServerStateSynchronizer

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ServerSyncLifecycleListener @Inject constructor(
    private val serverStateSynchronizer: ServerStateSynchronizer
) : ApplicationLifecycleListener() {
    override fun onSessionStarted() {
        serverStateSynchronizer.onSessionStarted()
    }

    override fun onApplicationResumedFromBackground(activity: Activity) {
        if (!isSessionStarted) {
            // Nothing to sync until a session has been started
            return
        }

        serverStateSynchronizer.onResume()
    }
}
