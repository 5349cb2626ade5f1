/*
 * Drives a weight scale over Bluetooth. A scan filter recognises the device, and pairing finishes
 * at once. The real handshake runs each time a connection is initialized: notifications are
 * enabled on four channels, then a fixed pair command is written, and the reply is only logged.
 * Weight notifications are decoded into measurements and submitted to the shared measurement
 * updater, while zero readings are logged and dropped.
 */
package com.dranelio.pattern.bluetooth.choicemmed_ichoice_s1

import androidx.appcompat.app.AppCompatActivity
import com.idevicesinc.sweetblue.utils.Uuids
import com.dranelio.pattern.R
import com.dranelio.pattern.activity.more.BluetoothScanningActivity
import com.dranelio.pattern.activity.more.MoreChildActivity
import com.dranelio.pattern.analytics.AnalyticsLogger
import com.dranelio.pattern.bluetooth.BluetoothService
import com.dranelio.pattern.bluetooth.DeviceIdentifier
import com.dranelio.pattern.bluetooth.DeviceImplementation
import com.dranelio.pattern.bluetooth.ObservableCharacteristic
import com.dranelio.pattern.bluetooth.WritableCharacteristic
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.measurement.Measurement
import com.dranelio.pattern.persistence.updater.SharedExternalMeasurementUpdater
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger

internal class WeightScaleDeviceImplementation : DeviceImplementation
{
    override val reconnectionDelay: Long
        get() = 5 * 1000

    override val serviceDiscoveryDelay: Long
        get() = 0

    // This is false and connect is empty, so the Bluetooth service opens and keeps the connection
    // itself, guided by the flags above.
    override val managesOwnConnection = false

    override val shouldUseAutoConnect: Boolean
        get() = true

    override val requiresBonding: Boolean
        get() = false

    override val shouldMaintainConnectionAfterPairing: Boolean
        get() = true

    override val shouldMaintainConnection: Boolean
        get() = true

    // The library helper expands these short forms to full UUIDs. CD01 to CD04 are observed and
    // CD20 is written.
    private val pairResponse = PairResponseCharacteristic(Uuids.fromShort("CD01"))
    private val unknownChannel2 = UnknownCharacteristic(Uuids.fromShort("CD02"))
    private val unknownChannel3 = UnknownCharacteristic(Uuids.fromShort("CD03"))
    private val weightMeasurement = WeightMeasurementCharacteristic(Uuids.fromShort("CD04"))
    private val pairRequest = PairRequestCharacteristic(Uuids.fromShort("CD20"))

    // Opens the scanning screen, filtered by SCAN_FILTER, with the device name and instructions. A
    // MoreChildActivity gets its sliding navigation transition instead of a plain start.
    override fun presentPairingInterface(activity: AppCompatActivity, groupMemberHref: String)
    {
        val deviceName = activity.getString(DeviceIdentifier.ChoiceMMed_iChoice_S1.userFacingString)
        val instructionsString = activity.getString(R.string.ichoice_weight_scale_instructions)

        val i = BluetoothScanningActivity.newIntent(activity, deviceName, instructionsString, SCAN_FILTER)

        if (activity is MoreChildActivity)
        {
            activity.startActivityWithNavViewSliding(i)
        }
        else
        {
            activity.startActivity(i)
        }
    }

    override fun connect(service: BluetoothService, device: BluetoothDevice)
    {
        // Nothing to do here.
    }

    // Reports success at once with no exchange. The pair command is instead sent in
    // onConnectionInitialized on every connection.
    override fun performPairing(service: BluetoothService, device: BluetoothDevice, activity: AppCompatActivity, listener: DeviceImplementation.PairingListener)
    {
        listener.onPairingCompleted(device)
    }

    override fun onForgot(service: BluetoothService, device: BluetoothDevice)
    {
        // Nothing to do here.
    }

    override fun onConnectionInitialized(service: BluetoothService, device: BluetoothDevice)
    {
        // All observers are registered before the pair request is written below, so the reply on
        // CD01 has a listener when it arrives.
        service.startObservingCharacteristic(device, pairResponse, object : StandardObservableListener<Boolean>()
        {
            override fun onValueRead(value: Boolean)
            {
                if (value)
                {
                    defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "success pairing to device", null)
                }
                else
                {
                    defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "failure pairing to device", null)
                }
            }
        })

        // These channels decode to Unit and use the base listener, which only logs.
        service.startObservingCharacteristic(device, unknownChannel2, StandardObservableListener<Unit>())
        service.startObservingCharacteristic(device, unknownChannel3, StandardObservableListener<Unit>())
        service.startObservingCharacteristic(device, weightMeasurement, object : StandardObservableListener<Measurement?>()
        {
            override fun onValueRead(value: Measurement?)
            {
                if (value != null)
                {
                    defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "read measurement from device", null)
                    // Only non-null values, meaning readings above zero, are submitted, tagged as
                    // coming from a peripheral.
                    SharedExternalMeasurementUpdater.get().submitMeasurement(value, true, AnalyticsLogger.TaskEventFromLocation.peripheral)
                }
                else
                {
                    defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "read null measurement from device", null)
                }
            }

            // Overrides the base listener so that weight failures log at Info rather than Debug.
            public override fun onObservationFailed(error: Throwable)
            {
                defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Info, "failed to read weight measurement", error)
            }
        })

        // Both outcomes are only logged, and a failed write is not retried here. The pair reply,
        // if any, arrives through the CD01 observer.
        service.writeCharacteristic(device, pairRequest, Unit, object : WritableCharacteristic.Listener
        {
            override fun onWriteSucceeded()
            {
                defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "wrote pair request", null)
            }

            override fun onWriteFailed(error: Throwable)
            {
                defaultLogger?.log(this@WeightScaleDeviceImplementation, LogLevel.Debug, "failed to write pair request", null)
            }
        })
    }

    override fun refreshStatus(service: BluetoothService, device: BluetoothDevice, listener: DeviceImplementation.StatusRefreshListener)
    {
        // Nothing to do here.
    }

    // Open so the anonymous listeners above can override one callback and inherit the logging
    // default for the other.
    private open class StandardObservableListener<T> : ObservableCharacteristic.Listener<T>
    {
        override fun onValueRead(value: T)
        {
            defaultLogger?.log(this, LogLevel.Debug, "read value", null)
        }

        override fun onObservationFailed(error: Throwable)
        {
            defaultLogger?.log(this, LogLevel.Debug, "observation notification failed", error)
        }
    }

    companion object
    {
        // Matches when any advertised UUID, once uppercased, starts with the fixed prefix, so a
        // lowercase UUID with that prefix still matches. The other three arguments are ignored,
        // and a null or non-matching UUID list yields null.
        private val SCAN_FILTER = BluetoothService.ScanFilter { _, _, _, uuids ->
            var returnValue: DeviceIdentifier? = null

            uuids?.map { it.toString().uppercase() }
                ?.firstOrNull { it.startsWith("BA11F08C-5F14-0B0D-1070-") }
                ?.let { returnValue = DeviceIdentifier.ChoiceMMed_iChoice_S1 }

            returnValue
        }
    }
}
