/*
 * Holds a stored Bluetooth device as raw JSON, keyed by its system id.
 */
package health.pattern.mobile.core.persistence.db

public data class DbBluetoothDevice(
    val systemId: String,
    val json: String,
)
