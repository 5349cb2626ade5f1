/*
 * Decodes the scale's pair reply into a success flag.
 */
package com.dranelio.pattern.bluetooth.choicemmed_ichoice_s1

import com.dranelio.pattern.bluetooth.ObservableCharacteristic
import java.util.UUID

internal class PairResponseCharacteristic (override val uuid: UUID) : ObservableCharacteristic<Boolean>
{
    override fun decode(value: ByteArray?): Boolean
    {
        if (value == null || value.size < 5)
            throw Exception("Insufficient data")

        // Only index 4 is read: 0 gives true and any other value gives false. Null or fewer than
        // five bytes throws before this point.
        val result = value[4].toInt()

        return result == 0
    }
}
