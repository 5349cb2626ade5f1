package com.dranelio.pattern.bluetooth.choicemmed_ichoice_s1

import com.dranelio.pattern.bluetooth.ObservableCharacteristic
import java.util.UUID

/**
 * A generic Characteristic whose notifications are ignored.
 */
internal class UnknownCharacteristic (override val uuid: UUID) : ObservableCharacteristic<Unit>
{
    /**
     * Accepts any payload, null or empty included, and never throws.
     */
    override fun decode(value: ByteArray?)
    {
        //no-op
    }
}
