/*
 * Checks the phone's Bluetooth LE support and adapter state, and stores, renames and removes
 * paired devices through the database helper's device DAO. Every persistence call catches any
 * exception and only logs it, through the default logger when one is set. So a failed read looks
 * like an empty list, and a failed write leaves no visible effect. The companion parses the
 * seven-byte date-time sent by BLE devices into a LocalDateTime.
 */
package com.dranelio.pattern.bluetooth

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.persistence.PatternDatabaseHelper
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.persistence.db.dao.BluetoothDeviceDao
import java.math.BigInteger
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.LocalDateTime

@Singleton
class BluetoothHelper @Inject constructor(private val databaseHelper: PatternDatabaseHelper) {
    fun isBluetoothLeSupported(context: Context): Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    /**
     * False when there is no BluetoothManager or no adapter, not only when the adapter is switched
     * off.
     */
    fun isBluetoothEnabled(context: Context): Boolean = context.getSystemService(BluetoothManager::class.java)?.adapter?.isEnabled ?: false
    /**
     * Reads storage on every call; a failed read gives false.
     */
    fun hasPairedWeightScale(): Boolean = fetchPairedDevices().any { it.identifier.category == DeviceCategory.weightScale }

    /**
     * A getter, so the DAO is taken from the database helper on every use rather than once at
     * construction.
     */
    private val dao : BluetoothDeviceDao
        get() = databaseHelper.database.bluetoothDeviceDao

    fun fetchPairedDevices(): List<BluetoothDevice> =
            try {
                // The DAO decodes through the app's JSON mappings, so the stored devices are the
                // app's type; no row at all reads as an empty list.
                @Suppress("UNCHECKED_CAST")
                (dao.fetch() ?: listOf()) as List<BluetoothDevice>
            } catch (e: Exception) {
                defaultLogger?.log(this, LogLevel.Error, "Could not fetch devices", e)
                listOf()
            }

    fun savePairedDevice(device: BluetoothDevice) {
        try {
            dao.save(device)
        } catch (e: Exception) {
            defaultLogger?.log(this, LogLevel.Error, "Could not save device", e)
        }
    }

    fun renamePairedDevice(device: BluetoothDevice, name: String?) {
        // The saved record differs from device only in its name, which may be null.
        val update = device.copy(name = name)

        try {
            dao.save(update)
        } catch (e: Exception) {
            defaultLogger?.log(this, LogLevel.Error, "Could not save device", e)
        }
    }

    fun removePairedDevice(device: BluetoothDevice) {
        try {
            // Deletion is keyed on the address alone.
            dao.delete(device.address)
        } catch (e: Exception) {
            defaultLogger?.log(this, LogLevel.Error, "Could not delete device", e)
        }
    }

    fun removeAllPairedDevices() {
            try {
                dao.deleteAll()
            } catch (e: Exception) {
                defaultLogger?.log(this, LogLevel.Error, "Could not delete devices", e)
            }
    }

    companion object {
        // Bytes 0-1: little-endian year; then month, day, hours, minutes, seconds
        @Throws(Exception::class)
        fun parseGattDateTime(timestampBytes: ByteArray?) : LocalDateTime {
            // Bytes past index six are ignored.
            if (timestampBytes == null || timestampBytes.size < 7)
                throw Exception("Insufficient data for timestamp (7 bytes required")

            // The two year bytes are swapped into big-endian order and read as unsigned, so 0xD0,
            // 0x07 gives 0x07D0, which is 2000. The other fields are signed bytes, and
            // LocalDateTime.of throws for any value out of range.
            return LocalDateTime.of(
                    BigInteger(1, byteArrayOf(timestampBytes[1], timestampBytes[0])).toInt(),
                    timestampBytes[2].toInt(),
                    timestampBytes[3].toInt(),
                    timestampBytes[4].toInt(),
                    timestampBytes[5].toInt(),
                    timestampBytes[6].toInt())
        }

    }

}
