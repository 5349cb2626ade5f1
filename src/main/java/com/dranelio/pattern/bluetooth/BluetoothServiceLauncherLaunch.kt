/*
 * Starts the Bluetooth service in the foreground with an optional action; a null action leaves the
 * intent without one. Any exception comes back as a failed Result.
 */
package com.dranelio.pattern.bluetooth

import android.content.Context
import android.content.Intent

internal suspend fun BluetoothServiceLauncher.launch(context: Context, action: BluetoothServiceLauncher.StartAction?): Result<Unit> {
    val intent = Intent(context, BluetoothService::class.java)
    intent.action = action?.rawValue
    return runCatching {
        startForegroundService(context, intent)
    }
}
