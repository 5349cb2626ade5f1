/*
 * Defines what each device model gives the Bluetooth service: flags for auto-connect, bonding and
 * keeping connections, two delays, and hooks for pairing, connecting, status refresh and
 * forgetting. Pairing and refresh results come back through the nested listeners. Each listener
 * has a success callback and a failure callback, and both carry the device.
 */
package com.dranelio.pattern.bluetooth

import androidx.appcompat.app.AppCompatActivity
import com.dranelio.pattern.model.BluetoothDevice

interface DeviceImplementation {
    interface PairingListener {
        fun onPairingCompleted(device: BluetoothDevice)
        fun onPairingFailed(device: BluetoothDevice, t: Throwable)
    }

    interface StatusRefreshListener {
        fun onStatusRefreshed(device: BluetoothDevice)
        fun onStatusRefreshFailed(device: BluetoothDevice, t: Throwable)
    }

    val shouldUseAutoConnect: Boolean

    val requiresBonding : Boolean

    val shouldMaintainConnection: Boolean

    val shouldMaintainConnectionAfterPairing: Boolean

    /**
     * The device is paired for the group member at groupMemberHref.
     */
    fun presentPairingInterface(activity: AppCompatActivity, groupMemberHref: String)

    /**
     * Completion reaches listener rather than a return value, so either callback may arrive later.
     */
    fun performPairing(service: BluetoothService, device: BluetoothDevice, activity: AppCompatActivity, listener: PairingListener)

    val managesOwnConnection : Boolean

    fun connect(service: BluetoothService, device: BluetoothDevice)

    val reconnectionDelay: Long
    val serviceDiscoveryDelay : Long

    fun onConnectionInitialized(service: BluetoothService, device: BluetoothDevice)

    fun refreshStatus(service: BluetoothService, device: BluetoothDevice, listener: StatusRefreshListener)

    fun onForgot(service: BluetoothService, device: BluetoothDevice)

}
