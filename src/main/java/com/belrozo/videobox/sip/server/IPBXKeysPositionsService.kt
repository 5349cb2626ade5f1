/*
 * Wraps a native speed-dial key service handle, offering listener registration, a getter that
 * parses the native key list into SpeedDialKey objects, and a refresh request. Every method first
 * compares nativeHandle with NO_VALUE (0) and skips native work when they match.
 */
package com.belrozo.videobox.sip.server

import com.belrozo.videobox.ptapp.PhoneProtos.PBXDeskPhoneKeyListProto
import us.google.protobuf.InvalidProtocolBufferException
import us.zoom.core.helper.Logger2

class IPBXKeysPositionsService(mNativeHandler: Long) {
    val nativeHandle: Long
    /**
     * Initializes the listener on demand; if init() returns 0, nothing is registered.
     */
    fun setListener(l: IPBXKeysPositionsServiceUI) {
        if (nativeHandle == NO_VALUE.toLong()) {
            return
        }
        if (!l.initialized() && l.init() == 0L) {
            return
        }
        setListenerImpl(nativeHandle, l.mNativeHandler)
    }

    /**
     * Does nothing for an uninitialized listener. clearListenerImpl receives only the service
     * handle, not the listener's handle.
     */
    fun clearListener(l: IPBXKeysPositionsServiceUI) {
        if (nativeHandle == NO_VALUE.toLong()) {
            return
        }
        if (!l.initialized()) {
            return
        }
        clearListenerImpl(nativeHandle)
    }

    /**
     * Returns null when there is no handle, when native returns null or an empty array, or when
     * parsing fails (the failure is logged); otherwise returns the converted list.
     */
    val speedDialKeyList: List<SpeedDialKey>?
        get() {
            if (nativeHandle == NO_VALUE.toLong()) {
                return null
            }
            val data = getSpeedDialKeyListImpl(nativeHandle)
            if (data == null || data.size == NO_VALUE) {
                return null
            }
            try {
                val keyListProto = PBXDeskPhoneKeyListProto.parseFrom(data)
                return SpeedDialKeyListConverter.convert(keyListProto)
            } catch (ex: InvalidProtocolBufferException) {
                Logger2.error(TAG, ex, "[getSpeedDialKeyList] exception")
            }
            return null
        }

    /**
     * Without a handle, returns the fixed code 14 and makes no native call; otherwise returns
     * native's result.
     */
    fun requestSpeedDialKeyList(lazyMode: Boolean, delayMillis: Int, invokeReason: Int): Int {
        return if (nativeHandle == NO_VALUE.toLong()) {
            14
        } else requestSpeedDialKeyListImpl(nativeHandle, lazyMode, delayMillis, invokeReason)
    }

    private external fun setListenerImpl(nativeHandler: Long, sinkUINative: Long)
    private external fun clearListenerImpl(nativeHandler: Long)
    private external fun getSpeedDialKeyListImpl(nativeHandler: Long): ByteArray?
    private external fun requestSpeedDialKeyListImpl(
        nativeHandler: Long,
        lazyMode: Boolean,
        delayMillis: Int,
        invokeReason: Int
    ): Int

    companion object {
        const val TAG = "IPBXKeysPositionsService"
        private const val NO_VALUE = 0
    }

    init {
        nativeHandle = mNativeHandler
    }
}
