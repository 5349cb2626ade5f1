/*
 * Implements DeviceImplementation with no Bluetooth traffic at all. Its connection, status and
 * pairing callbacks are empty, and its flags turn off auto-connect, bonding and kept connections,
 * with zero delays. Pairing is a confirmation dialog instead: it saves a fixed BluetoothDevice
 * record through the injected LinkedDeviceStore and then refreshes the connected-devices screen.
 * The companion's sendWeightValue feeds readings in directly through the shared external
 * measurement updater.
 */
package com.dranelio.pattern.bluetooth.mock

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranelio.pattern.Application
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.bluetooth.DeviceIdentifier
import com.dranelio.pattern.bluetooth.DeviceImplementation
import com.dranelio.pattern.activity.more.ConnectedDevicesActivity
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.measurement.MeasurementUnit
import com.dranelio.pattern.model.measurement.builder.ValueMeasurementBuilder
import com.dranelio.pattern.model.measurement.source.MeasurementSourceName
import com.dranelio.pattern.persistence.LinkedDeviceStore
import com.dranelio.pattern.persistence.updater.SharedExternalMeasurementUpdater
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.measurement.MeasurementType
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class MockWeightScaleDeviceImplementation : DeviceImplementation {
    @Inject
    lateinit var linkedDeviceStore: LinkedDeviceStore

    /**
     * Reports that it manages its own connection, and since connect is empty, this class never
     * opens a link.
     */
    override val managesOwnConnection: Boolean = true

    init {
        // Injection runs in init, so linkedDeviceStore is set before the dialog's Pair handler can
        // use it.
        Application.instance.coreComponent.inject(this)
    }

    override val shouldUseAutoConnect: Boolean = false

    override val requiresBonding: Boolean = false

    override val shouldMaintainConnectionAfterPairing: Boolean = false

    override val shouldMaintainConnection: Boolean = false

    override val reconnectionDelay: Long = 0L

    override val serviceDiscoveryDelay: Long = 0L

    override fun performPairing(service: BluetoothService, device: BluetoothDevice, activity: AppCompatActivity, listener: DeviceImplementation.PairingListener) {
        // Do nothing
    }

    override fun onForgot(service: BluetoothService, device: BluetoothDevice) {
        // Do nothing
    }

    override fun connect(service: BluetoothService, device: BluetoothDevice) {
        // Do nothing
    }

    override fun refreshStatus(service: BluetoothService, device: BluetoothDevice, listener: DeviceImplementation.StatusRefreshListener) {
        // Do nothing
    }

    override fun onConnectionInitialized(service: BluetoothService, device: BluetoothDevice) {
        // Do nothing
    }

    override fun presentPairingInterface(activity: AppCompatActivity, groupMemberHref: String) {
        // groupMemberHref is passed to the store with the device, so the saved pairing is tied to
        // that group member.
        AlertDialog.Builder(activity)
            .setTitle("Mock Weight Scale")
            .setMessage("Do you want to \"pair\" this fake device?")
            .setPositiveButton("Pair") { _, _ ->
                activity.lifecycleScope.launch {
                    // A failed save is caught and only logged, so the coroutine goes on to the
                    // refresh below.
                    runCatching {
                        linkedDeviceStore.savePairedBluetoothDevice(
                            BluetoothDevice(
                                "mockWeightScale",
                                DeviceIdentifier.MockWeightScale,
                                "Mock Weight Scale",
                                null,
                            ),
                            groupMemberHref
                        )
                    }.onFailure {
                        // defaultLogger is nullable, so when no logger is set the failure is
                        // dropped without a trace.
                        defaultLogger?.log(this@MockWeightScaleDeviceImplementation, LogLevel.Error, "Could not save bluetooth device", it)
                    }
                    // Throws if the activity's scope was cancelled during the save, so a destroyed
                    // activity is never refreshed.
                    ensureActive()
                    (activity as? ConnectedDevicesActivity)?.refresh()
                }
            }
            .setNegativeButton("Cancel") { _, _ -> }
            .show()

    }

    companion object {
        /**
         * Skips any device connection and always records the value in pounds, so 150.0 becomes a
         * 150 lb weight reading tagged with the mock source.
         */
        fun sendWeightValue(value: Double) {
            ValueMeasurementBuilder.of(MeasurementType.weight, value, MeasurementUnit.pounds)
                .identifiedBy(sourceName = MeasurementSourceName.MockWeightScale)
                .build()
                .let { measurement ->
                    SharedExternalMeasurementUpdater.get().submitMeasurement(
                        measurement,
                        true,
                        AnalyticsLogger.TaskEventFromLocation.peripheral
                    )
                }
        }
    }
}
