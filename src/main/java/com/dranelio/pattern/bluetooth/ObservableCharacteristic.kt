/*
 * An observed characteristic: decode turns raw, possibly null bytes into T or throws, and Listener
 * receives each value or the failure.
 */
package com.dranelio.pattern.bluetooth

import com.fasterxml.jackson.core.JsonProcessingException

interface ObservableCharacteristic<T> : Characteristic {
    interface Listener<T> {
        @Throws(JsonProcessingException::class)
        fun onValueRead(value: T)
        fun onObservationFailed(error: Throwable)
    }

    @Throws(Exception::class)
    fun decode(value: ByteArray?): T
}
