/*
 * decode turns possibly null bytes into T or throws; Listener gets the value or the read failure.
 */
package com.dranelio.pattern.bluetooth

interface ReadableCharacteristic<T> : Characteristic {
    interface Listener<T> {
        fun onValueRead(value: T)
        fun onReadFailed(error: Throwable)
    }

    @Throws(Exception::class)
    fun decode(value: ByteArray?): T
}
