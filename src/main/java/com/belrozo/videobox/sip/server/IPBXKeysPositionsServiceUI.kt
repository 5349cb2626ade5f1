/*
 * Singleton native callback sink for speed-dial key updates. It initializes and releases its
 * native counterpart, and OnSpeedDialKeyListUpdated fans each update out to registered listeners
 * that implement SpeedDialKeyListener.
 */
package com.belrozo.videobox.sip.server

import us.zoom.core.helper.Logger2
import us.zoom.core.interfaces.IListener

class IPBXKeysPositionsServiceUI private constructor() : NativeUIService() {

    interface SpeedDialKeyListener : IListener {
        fun onSpeedDialKeyListUpdated()
    }

    /**
     * The empty default lets subclasses override only the callbacks they need.
     */
    open class SpeedDialKeyListenerAdapter : SpeedDialKeyListener {
        override fun onSpeedDialKeyListUpdated() {}
    }

    /**
     * Entries in mListenerList that are not SpeedDialKeyListener instances are skipped.
     */
    private fun onSpeedDialKeyListUpdatedImpl() {
        Logger2.info(TAG, "onSpeedDialKeyListUpdatedImpl begin")
        val listeners = mListenerList.getAll()
        for (listener in listeners) {
            if (listener is SpeedDialKeyListener) {
                listener.onSpeedDialKeyListUpdated()
            }
        }
        Logger2.info(TAG, "onSpeedDialKeyListUpdatedImpl end")
    }

    override fun nativeInit(): Long {
        return nativeInitImpl()
    }

    /**
     * Releases the native side only when initialized, then zeroes the handle so it is not released
     * twice.
     */
    override fun nativeUninit() {
        if (initialized()) {
            nativeUninitImpl(mNativeHandler)
            mNativeHandler = 0
        }
    }

    /**
     * 通知发生变更
     */
    protected fun OnSpeedDialKeyListUpdated() {
        // Any Throwable from a listener goes to the default uncaught exception handler, if one is
        // set, instead of propagating to the caller; with no handler set, it is dropped.
        try {
            onSpeedDialKeyListUpdatedImpl()
        } catch (e: Throwable) {
            Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
        }
    }

    private external fun nativeInitImpl(): Long
    private external fun nativeUninitImpl(nativeHandle: Long)

    companion object {

        const val TAG = "IPBXKeysPositionsServiceUI"
        private var mInstance: IPBXKeysPositionsServiceUI? = null

        // Creation is synchronized on the class, so concurrent first calls build only one
        // instance; the read after the block relies on the instance having been set inside it.
        @JvmStatic
        val instance: IPBXKeysPositionsServiceUI
            get() {
                synchronized(IPBXKeysPositionsServiceUI::class.java) {
                    if (mInstance == null) {
                        mInstance = IPBXKeysPositionsServiceUI()
                    }
                }
                return mInstance!!
            }

    }
}
