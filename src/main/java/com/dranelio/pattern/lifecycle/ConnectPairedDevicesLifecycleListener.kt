/*
 * Starts connecting paired Bluetooth devices on the first activity resume while isSessionStarted
 * is true. The flag is never cleared here, so later resumes do nothing.
 */
package com.dranelio.pattern.lifecycle

import android.app.Activity

import com.dranelio.pattern.bluetooth.BluetoothService

class ConnectPairedDevicesLifecycleListener : ApplicationLifecycleListener() {
    private var hasResumedFirstActivityInSession = false

    override fun onActivityResumed(activity: Activity) {
        if (isSessionStarted && !hasResumedFirstActivityInSession) {
            hasResumedFirstActivityInSession = true
            BluetoothService.connectPairedDevices(activity)
        }
    }
}
