/*
 * Turns the one-byte value of the standard Bluetooth battery level characteristic (2A19) into an
 * Int.
 */
package com.dranelio.pattern.bluetooth.common

import com.idevicesinc.sweetblue.utils.Uuids
import com.dranelio.pattern.bluetooth.ReadableCharacteristic
import java.util.UUID

class BatteryLevelCharacteristic : ReadableCharacteristic<Int> {
    override val uuid: UUID = Uuids.fromShort("2A19")

    @Throws(Exception::class)
    override fun decode(value: ByteArray?): Int {
        if (value == null || value.size != 1) throw Exception("Expected 1 byte")
        // Byte.toInt sign-extends, so a raw byte of 0x80 or above decodes as negative.
        return value[0].toInt()
    }
}
