/*
 * encode turns a possibly null T into the bytes to write; Listener reports the write's outcome.
 */
package com.dranelio.pattern.bluetooth

interface WritableCharacteristic<T> : Characteristic {
    interface Listener {
        fun onWriteSucceeded()
        fun onWriteFailed(error: Throwable)
    }

    @Throws(Exception::class)
    fun encode(value: T?): ByteArray
}
