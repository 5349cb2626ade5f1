/*
 * Asks for the notification-posting permission at most once per listener instance, on the first
 * activity resume while isSessionStarted is true.
 */
package com.dranelio.pattern.lifecycle

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat

import com.dranelio.pattern.activity.BaseAuthenticatedActivity

class NotificationPermissionLifecycleListener : ApplicationLifecycleListener() {
    private var hasResumedFirstActivityInSession = false

    override fun onActivityResumed(activity: Activity) {
        if (isSessionStarted && !hasResumedFirstActivityInSession) {
            hasResumedFirstActivityInSession = true

            // The flag is already set at this point. So if the first resumed activity is not a
            // BaseAuthenticatedActivity, or the device is below API 33 (where POST_NOTIFICATIONS
            // is not a runtime permission), no request is ever made later.
            if (
                activity is BaseAuthenticatedActivity &&
                Build.VERSION.SDK_INT >= 33 &&
                ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
        }
    }
}
