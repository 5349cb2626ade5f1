/*
 * Models a Bluetooth device that can be parcelled and JSON-encoded, and presents it through the
 * ConnectedDevice display properties. The address, identifier, names and last low-battery time are
 * carried along, while status and measurementSource are left out of both the parcel and Jackson
 * JSON. Display text and the remote icon prefer the attached measurement source over the device's
 * own data. Equality and hashing use only the address, and implementations are cached per
 * identifier in one map shared by all instances.
 */
package com.dranelio.pattern.model

import android.net.Uri
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.dranelio.pattern.R
import com.dranelio.pattern.bluetooth.DeviceIdentifier
import com.dranelio.pattern.bluetooth.DeviceImplementation
import com.dranelio.pattern.model.measurement.source.MeasurementSource
import health.pattern.mobile.core.model.modelJsonMappings
import health.pattern.mobile.core.platform.JsonMapper
import health.pattern.mobile.core.resource.AsyncImageResource
import health.pattern.mobile.core.resource.ImageResource
import health.pattern.mobile.core.resource.StringResource
import java.util.concurrent.ConcurrentHashMap
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.threeten.bp.Instant

@Parcelize
data class BluetoothDevice(val address: String,

                           val identifier: DeviceIdentifier,

                           val name: String?,

                           val userDefinedName: String?,

                           /**
                            * The time of the last low battery notification sent to the user.
                            */
                           val lastLowBatteryNotification: Instant? = null,

                           /**
                            * Device status information that is not persisted to the server or between application sessions.
                            */
                           @IgnoredOnParcel @JsonIgnore val status: BluetoothDevice.Status = BluetoothDevice.Status(),

                           /**
                            * The measurement source from the server corresponding to this device record.
                            */
                           @IgnoredOnParcel @JsonIgnore val measurementSource: MeasurementSource? = null) : health.pattern.mobile.core.model.BluetoothDevice, ConnectedDevice, Parcelable {

    /**
     * systemId and uniqueIdentifier both return the address, which is also the only key used by
     * equals and hashCode.
     */
    @get:JsonIgnore override val systemId: String
        get() = address

    @get:JsonIgnore override val uniqueIdentifier: String
        get() = address

    /**
     * Falls through userDefinedName, then the measurement source name, then name, then a fixed
     * placeholder; with only name set to "Scale", it shows "Scale".
     */
    @get:JsonIgnore override val displayName: StringResource
        get() = StringResource.forString(userDefinedName ?: measurementSource?.name ?: name ?: "<Unknown>")

    /**
     * Uses the measurement source description when one is present, otherwise the string resource
     * id of the identifier's category.
     */
    @get:JsonIgnore override val serviceDescription: StringResource
        get() = measurementSource?.description?.let { StringResource.forString(it) } ?: StringResource.forId(identifier.category.userFacingString)

    @get:JsonIgnore override val localIcon: ImageResource
        get() = ImageResource.forDrawableId(R.drawable.ic_bluetooth_black_48dp)

    /**
     * Null unless a measurement source with a logo URL is attached; that URL string is parsed into
     * a Uri.
     */
    @get:JsonIgnore override val remoteIcon: AsyncImageResource?
        get() = measurementSource?.let { it.logoUrl }?.let { AsyncImageResource.forUri(Uri.parse(it)) }

    /**
     * Stores identifier.implementation in the shared map under its identifier, so later instances
     * with the same identifier reuse the stored value.
     */
    @get:JsonIgnore val implementation: DeviceImplementation
        get() = IMPLEMENTATIONS.getOrPut(identifier) { identifier.implementation }

    /**
     * Devices with the same address compare equal even when their names, status or measurement
     * source differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BluetoothDevice

        // address should be unique for equality check
        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }

    /**
     * With name "Scale" and no user-defined name this gives "Scale (address: …, identifier: …)";
     * with neither name set, the text starts at the parenthesis.
     */
    override fun toString(): String {
        return "${(userDefinedName ?: name)?.let { "$it " } ?: ""}(address: $address, identifier: $identifier)"
    }

    override fun encodeToJson(mapper: JsonMapper) = mapper.encodeToJson(this, modelJsonMappings.bluetoothDevice)

    /**
     * Transient readings, both null until supplied.
     */
    data class Status(val signalStrength: Double? = null, val battery: Double? = null)

    companion object {
        // Concurrent map shared by every instance; the shown code only adds entries.
        private val IMPLEMENTATIONS: MutableMap<DeviceIdentifier, DeviceImplementation> = ConcurrentHashMap()
    }
}
