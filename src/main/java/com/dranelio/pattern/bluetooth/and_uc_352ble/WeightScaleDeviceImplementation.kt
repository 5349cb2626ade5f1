/*
 * Connects the scale to the shared Bluetooth service. Pairing opens a scanning screen whose filter
 * accepts only devices that advertise the weight scale service UUID, and performPairing reports
 * success at once. Once a connection is initialized, a one-second main-looper delay comes before
 * writing the current time. Only after that write succeeds does observation of weight
 * notifications begin, and each received weight is submitted and then followed by a battery read.
 * refreshStatus reads the same battery characteristic and reports the level as a fraction.
 */
package com.dranelio.pattern.bluetooth.and_uc_352ble

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.idevicesinc.sweetblue.utils.Uuids
import com.dranelio.pattern.Application
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.more.BluetoothScanningActivity
import com.dranelio.pattern.activity.more.MoreChildActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.bluetooth.DeviceIdentifier
import com.dranelio.pattern.bluetooth.DeviceImplementation
import com.dranelio.pattern.bluetooth.ObservableCharacteristic
import com.dranelio.pattern.bluetooth.ReadableCharacteristic
import com.dranelio.pattern.bluetooth.WritableCharacteristic
import com.dranelio.pattern.bluetooth.common.BatteryLevelCharacteristic
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.persistence.updater.SharedExternalMeasurementUpdater
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import java.util.Calendar

/**
 * Device implementation for the A&D weight scale device.
 */
class WeightScaleDeviceImplementation : DeviceImplementation {
    companion object {
        private val WEIGHT_SCALE_SERVICE = Uuids.fromString("23434100-1FE4-1EFF-80CB-00FF78297D8B")

        /**
         * Matching uses the advertised service UUIDs alone; name, address and signal strength are
         * ignored, and a device advertising no UUID list yields null.
         */
        private val SCAN_FILTER = BluetoothService.ScanFilter { name, address, rssi, serviceUuids ->
            if (serviceUuids != null && serviceUuids.contains(WEIGHT_SCALE_SERVICE)) {
                DeviceIdentifier.AND_UC_352BLE
            } else {
                null
            }
        }

        /**
         * A battery reading below this value, such as 4, triggers a low-battery notice; 5 and
         * above do not.
         */
        private const val LOW_BATTERY_THRESHOLD = 5
    }

    /**
     * The setter is private and nothing in this class changes it, so the value stays false.
     */
    override var managesOwnConnection = false
        private set
    override val shouldUseAutoConnect = true
    override val requiresBonding = true
    override val shouldMaintainConnectionAfterPairing = true
    override val shouldMaintainConnection = true
    override val reconnectionDelay = 5000L
    override val serviceDiscoveryDelay = 1000L

    /**
     * This is a vendor characteristic under the scale's own service, while dateTime uses a 16-bit
     * UUID on the standard Bluetooth base UUID.
     */
    private val weightMeasurement = WeightMeasurementCharacteristic(Uuids.fromString("23434101-1FE4-1EFF-80CB-00FF78297D8B"))
    private val dateTime = DateTimeCharacteristic(Uuids.fromString("00002A08-0000-1000-8000-00805F9B34FB"))
    private val batteryLevel = BatteryLevelCharacteristic()

    override fun presentPairingInterface(activity: AppCompatActivity, groupMemberHref: String) {
        val device = activity.getString(DeviceIdentifier.AND_UC_352BLE.userFacingString)
        val instruction = activity.getString(R.string.and_weight_scale_instructions)
        val intent = BluetoothScanningActivity.newIntent(activity, device, instruction, SCAN_FILTER)
        // A MoreChildActivity host gets the sliding navigation transition; any other activity
        // starts the screen normally.
        if (activity is MoreChildActivity) {
            activity.startActivityWithNavViewSliding(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    override fun performPairing(service: BluetoothService, device: BluetoothDevice, activity: AppCompatActivity, listener: DeviceImplementation.PairingListener) {
        // No exchange with the scale happens here; the device is reported paired as soon as it is
        // chosen.
        listener.onPairingCompleted(device)
    }

    override fun onConnectionInitialized(service: BluetoothService, device: BluetoothDevice) {
        // After a short delay, write the current date and time, then start observing weight measurements.
        Handler(Application.instance.mainLooper).postDelayed({
            // Observation is chained inside onWriteSucceeded, so a failed time write only logs,
            // and no weight notifications are subscribed for this connection.
            service.writeCharacteristic(device, dateTime, Calendar.getInstance(), object : WritableCharacteristic.Listener {
                override fun onWriteSucceeded() {
                    service.startObservingCharacteristic(device, weightMeasurement, object : ObservableCharacteristic.Listener<Measurement> {
                        override fun onValueRead(value: Measurement) {
                            // Each reading is followed by a battery check, so low charge is
                            // flagged right after a weighing.
                            SharedExternalMeasurementUpdater.get().submitMeasurement(value, true, AnalyticsLogger.TaskEventFromLocation.peripheral)
                            checkBattery(service, device)
                        }
                        override fun onObservationFailed(error: Throwable) {
                            defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "Failed to observe weight measurement", error)
                        }
                    })
                }
                override fun onWriteFailed(error: Throwable) {
                    defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "Failed to write datetime", error)
                }
            })
        }, 1000)
    }

    override fun connect(service: BluetoothService, device: BluetoothDevice) {
        // Nothing special.
    }

    override fun onForgot(service: BluetoothService, device: BluetoothDevice) {
        // Nothing special.
    }

    /**
     * Notifies the service if the battery is low.
     */
    private fun checkBattery(service: BluetoothService, device: BluetoothDevice) {
        service.readCharacteristic(device, batteryLevel, object : ReadableCharacteristic.Listener<Int> {
            override fun onValueRead(value: Int) {
                if (value < LOW_BATTERY_THRESHOLD) {
                    service.notifyLowBattery(device.address)
                }
            }
            override fun onReadFailed(error: Throwable) {
                defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "Failed to read battery status", error)
            }
        })
    }

    override fun refreshStatus(service: BluetoothService, device: BluetoothDevice, listener: DeviceImplementation.StatusRefreshListener) {
        // Read current battery level.
        service.readCharacteristic(device, batteryLevel, object : ReadableCharacteristic.Listener<Int> {
            override fun onValueRead(value: Int) {
                // The prior signal strength is kept and the raw level is scaled to a fraction, so
                // 80 becomes 0.8.
                val newStatus = BluetoothDevice.Status(device.status.signalStrength, value / 100.0)
                listener.onStatusRefreshed(device.copy(status = newStatus))
            }
            override fun onReadFailed(error: Throwable) {
                // The unchanged device goes back to the listener together with the error.
                listener.onStatusRefreshFailed(device, error)
            }
        })
    }

}
