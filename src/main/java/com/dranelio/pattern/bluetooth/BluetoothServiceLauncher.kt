package com.dranelio.pattern.bluetooth

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.idevicesinc.sweetblue.BleManager
import javax.inject.Inject

/**
 * Starts and binds [BluetoothService]. Where Bluetooth LE is missing there is no manager, and both
 * fail with an IllegalStateException.
 */
class BluetoothServiceLauncher @Inject constructor(
    private val possibleBleManager: BleManager?,
) {

    /**
     * The actions BluetoothService handles when started, by the action strings it reads.
     */
    enum class StartAction(val rawValue: String) {
        StartAndKeep(BluetoothService::class.qualifiedName!! + ".ACTION_START_AND_KEEP"),
        ConnectPairedDevices(BluetoothService::class.qualifiedName!! + ".ACTION_CONNECT_PAIRED_DEVICES"),
        ForgetAllPairedDevices(BluetoothService::class.qualifiedName!! + ".ACTION_FORGET_ALL_PAIRED_DEVICES"),
    }

    fun bindService(context: Context, intent: Intent, connection: BluetoothServiceConnection) {
        checkBluetoothLeAvailable()
        check(context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) { "Could not bind to the Bluetooth service" }
    }

    fun startForegroundService(context: Context, intent: Intent) {
        checkBluetoothLeAvailable()
        ContextCompat.startForegroundService(context, intent)
    }

    private fun checkBluetoothLeAvailable() {
        checkNotNull(possibleBleManager) { "Bluetooth LE is not available" }
    }
}
