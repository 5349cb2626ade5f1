/*
 * Gives Dagger one shared BleManager, built only when the phone reports Bluetooth LE support.
 * Otherwise the binding is null, so every injection site must handle a missing manager.
 */
package com.dranelio.pattern.bluetooth

import android.content.Context
import com.idevicesinc.sweetblue.BleManager
import com.idevicesinc.sweetblue.BleManagerConfig
import com.idevicesinc.sweetblue.utils.Interval
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class BluetoothModule {

    @Provides
    @Singleton
    fun provideBleManager(context: Context, bluetoothHelper: BluetoothHelper) : BleManager? =
            if (bluetoothHelper.isBluetoothLeSupported(context)) {
                // The config replaces the library defaults for this single shared instance.
                BleManager.get(context, BleManagerConfig().apply {
                    reconnectFilter = null  // disable to prevent automatic reconnection
                    autoScanPauseTimeWhileAppIsBackgrounded = Interval.mins(5)
                })
            }
            else
                null

}
