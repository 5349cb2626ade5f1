/*
 * Picks which home screen activity to open by reading a feature flag from the platform config
 * store each time an intent is built, so a flag change applies on the next launch even though this
 * launcher is a singleton.
 */
package com.dranelio.pattern.feature.home

import android.content.Context
import android.content.Intent

import com.dranelio.pattern.activity.home.HomeActivity
import com.dranelio.pattern.persistence.PlatformConfigStore

import javax.inject.Inject
import javax.inject.Singleton

import org.threeten.bp.LocalDate

/**
 * Launches the home screen.
 */
@Singleton
open class HomeActivityLauncher @Inject constructor(
    private val platformConfigStore: PlatformConfigStore
) {

    /**
     * Creates an [Intent] to launch the home screen for the [day].
     */
    open fun newIntent(context: Context, day: LocalDate?): Intent =
        if (platformConfigStore.isFeatureEnabled("enableMobileMultiPlatformHomeScreen")) {
            // Taken only when the multi-platform home screen flag is on; the day, which may be
            // null, is passed through unchanged either way.
            HomeActivity2.newIntent(context, day)
        } else {
            HomeActivity.newIntent(context, day)
        }
}
