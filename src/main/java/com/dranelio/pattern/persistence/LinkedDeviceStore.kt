/*
 * Keeps paired Bluetooth devices and the links tying each device to group members in the database
 * reached through PatternDatabaseHelper. A device is matched to its links by the provider and
 * providerId of its measurement source name, so one device row can serve several members' links.
 * Saving and removing change both tables inside one transaction, and each public call does its
 * database work on the injected dispatcher.
 */
package com.dranelio.pattern.persistence

import com.dranelio.pattern.bluetooth.DeviceCategory
import com.dranelio.pattern.model.BluetoothDevice
import com.dranelio.pattern.model.measurement.source.LinkedMeasurementSource
import health.pattern.mobile.core.persistence.db.dao.BluetoothDeviceDao
import health.pattern.mobile.core.persistence.db.dao.LinkedMeasurementSourceDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import health.pattern.mobile.core.model.BluetoothDevice as CoreBluetoothDevice
import health.pattern.mobile.core.model.measurement.source.LinkedMeasurementSource as CoreLinkedMeasurementSource

@Singleton
class LinkedDeviceStore(
    internal val databaseHelper: PatternDatabaseHelper,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Constructor used for injection; it fixes the dispatcher to Dispatchers.IO, while the primary
     * constructor accepts any dispatcher.
     */
    @Inject
    constructor(databaseHelper: PatternDatabaseHelper) : this(
        databaseHelper = databaseHelper,
        ioDispatcher = Dispatchers.IO,
    )

    /**
     * Read through the helper on every access, so the DAO follows whichever database the helper
     * holds at call time.
     */
    private val bluetoothDeviceDao: BluetoothDeviceDao
        get() = databaseHelper.database.bluetoothDeviceDao

    private val linkedMeasurementSourceDao: LinkedMeasurementSourceDao
        get() = databaseHelper.database.linkedMeasurementSourceDao

    suspend fun fetchPairedBluetoothDevices(
        linkedToGroupMemberHref: String? = null,
    ): List<BluetoothDevice> = withContext(ioDispatcher) {
        // A null result from the DAO is treated as no devices.
        val allDevices = (bluetoothDeviceDao.fetch() ?: emptyList()) as List<BluetoothDevice>
        // With a null href every stored device is returned; otherwise a device is kept only if
        // some link for that member has the same provider and providerId. Example: links (A,1) and
        // devices (A,1), (A,2) return only (A,1).
        linkedToGroupMemberHref?.let { groupMemberHref ->
            val filter = LinkedMeasurementSourceDao.Filter(
                groupMemberHref = groupMemberHref,
            )
            val linkedMeasurementSources = this@LinkedDeviceStore.fetchLinkedMeasurementSources(filter)

            allDevices.filter { device ->
                linkedMeasurementSources.any { source ->
                    source.provider == device.identifier.measurementSourceName.provider &&
                            source.providerId == device.identifier.measurementSourceName.providerId
                }
            }
        } ?: allDevices
    }

    suspend fun savePairedBluetoothDevice(
        bluetoothDevice: BluetoothDevice,
        linkedToGroupMemberHref: String,
    ) = withContext(ioDispatcher) {
        val linkedGroupMember = LinkedMeasurementSource(
            groupMemberHref = linkedToGroupMemberHref,
            provider = bluetoothDevice.identifier.measurementSourceName.provider,
            providerId = bluetoothDevice.identifier.measurementSourceName.providerId,
        )
        // The device row and its link are written in one transaction, so neither is stored without
        // the other.
        databaseHelper.database.transaction {
            bluetoothDeviceDao.save(bluetoothDevice as CoreBluetoothDevice)
            linkedMeasurementSourceDao.save(linkedGroupMember as CoreLinkedMeasurementSource)
        }
    }

    suspend fun updateExistingPairedBluetoothDevice(
        bluetoothDevice: BluetoothDevice,
    ): Unit = withContext(ioDispatcher) {
        // Saved only over a stored row, so a device forgotten in the meantime is not brought back.
        databaseHelper.database.transaction {
            if (bluetoothDeviceDao.fetch(bluetoothDevice.systemId) != null) {
                bluetoothDeviceDao.save(bluetoothDevice as CoreBluetoothDevice)
            }
        }
    }

    // Unlinks the device from the group member; the device itself is deleted once no member links it anymore.
    suspend fun removePairedBluetoothDevice(
        bluetoothDevice: BluetoothDevice,
        linkedToGroupMemberHref: String,
    ): Boolean = withContext(ioDispatcher) {
        val linkedGroupMember = LinkedMeasurementSource(
            groupMemberHref = linkedToGroupMemberHref,
            provider = bluetoothDevice.identifier.measurementSourceName.provider,
            providerId = bluetoothDevice.identifier.measurementSourceName.providerId,
        )
        databaseHelper.database.transactionWithResult {
            linkedMeasurementSourceDao.delete(linkedGroupMember as CoreLinkedMeasurementSource)

            // The count covers links from all members, taken after this member's link is deleted.
            // Example: a scale linked to two members leaves a count of 1 after one unlink, so the
            // device row stays and the call returns false.
            val count = linkedMeasurementSourceDao.count(
                LinkedMeasurementSourceDao.Filter(
                    provider = bluetoothDevice.identifier.measurementSourceName.provider,
                    providerId = bluetoothDevice.identifier.measurementSourceName.providerId,
                )
            )
            if (count == 0L) {
                bluetoothDeviceDao.delete(bluetoothDevice.systemId)
                // True tells the caller the device row itself was deleted, not just the link.
                true
            } else {
                false
            }
        }
    }

    suspend fun fetchLinkedMeasurementSources(
        filter: LinkedMeasurementSourceDao.Filter = LinkedMeasurementSourceDao.Filter(),
    ): List<LinkedMeasurementSource> = withContext(ioDispatcher) {
        // The filter is passed to the DAO as given, and its result is cast to the model type.
        linkedMeasurementSourceDao.fetch(filter = filter) as List<LinkedMeasurementSource>
    }

    suspend fun hasPairedWeightScale(
        linkedToGroupMemberHref: String? = null,
    ): Boolean = withContext(ioDispatcher) {
        // An exception thrown while fetching yields false instead of propagating, as does having
        // no paired devices.
        runCatching {
            fetchPairedBluetoothDevices(
                linkedToGroupMemberHref = linkedToGroupMemberHref,
            ).any {
                // Only devices whose category is weightScale count; other paired devices are
                // ignored.
                it.identifier.category == DeviceCategory.weightScale
            }
        }.getOrDefault(false)
    }
}
