/*
 * Builds the fixed seven-byte pair command that is written to the scale. The Unit argument is
 * ignored, so any input, including null, yields the same bytes.
 */
package com.dranelio.pattern.bluetooth.choicemmed_ichoice_s1

import com.dranelio.pattern.bluetooth.WritableCharacteristic
import java.util.UUID

internal class PairRequestCharacteristic (override val uuid: UUID) : WritableCharacteristic<Unit>
{
    override fun encode(value: Unit?): ByteArray
    {
        val bytes = ByteArray(7)

        //HDR 0xAA55
        bytes[0] = 0xAA.toByte()
        bytes[1] = 0x55
        bytes[2] = 0x04
        //CMD: 0xB1 = pair
        bytes[3] = 0xB1.toByte()
        bytes[4] = 0x00
        bytes[5] = 0x00

        //CHK:
        bytes[6] = 0xB5.toByte()

        return bytes
    }
}
