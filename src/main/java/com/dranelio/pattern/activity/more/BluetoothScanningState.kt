/*
 * Parcelable holder of an optional title, instructions and Bluetooth scan filter, passed between
 * components.
 */
package com.dranelio.pattern.activity.more

import android.os.Parcelable
import com.dranelio.pattern.bluetooth.BluetoothService
import kotlinx.parcelize.Parcelize

@Parcelize
data class BluetoothScanningState(
    val title: String?,
    val instructions: String?,
    val scanFilter: BluetoothService.ScanFilter?
) : Parcelable
