/*
 * Models a user's Bluetooth device, identified by system ID, that can be encoded to and decoded
 * from JSON.
 */
package health.pattern.mobile.core.model

import health.pattern.mobile.core.platform.JsonEncodable
import health.pattern.mobile.core.platform.JsonMapper

/**
 * User's Bluetooth device.
 */
interface BluetoothDevice : JsonEncodable {

    companion object {

        fun decodeFromJson(
            json: String,
            mapper: JsonMapper
        ): BluetoothDevice {
            // modelJsonMappings is lateinit and must be assigned before any decode, or reading it
            // throws.
            return mapper.decodeFromJson(
                json = json,
                jsonMapping = modelJsonMappings.bluetoothDevice
            )
        }
    }

    /**
     * System ID.
     */
    val systemId: String
}
