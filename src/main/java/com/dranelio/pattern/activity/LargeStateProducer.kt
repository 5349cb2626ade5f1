package com.dranelio.pattern.activity

import android.os.Bundle
import android.os.Parcel
import com.dranelio.pattern.persistence.LargeStateStore

/**
 * An activity whose saved instance state can grow past what the system keeps for it. State that
 * is too large moves to [largeStateStore] on save and comes back on restore; the bundle then only
 * holds a marker.
 */
interface LargeStateProducer {
    val largeStateStore: LargeStateStore

    /**
     * One key per class, so a fresh start can drop what an earlier instance left behind.
     */
    val largeStateKey: String
        get() = this::class.java.name

    fun saveLargeStateIfNeeded(outState: Bundle) {
        val size = Parcel.obtain().run {
            writeBundle(outState)
            dataSize().also { recycle() }
        }
        if (size <= LARGE_STATE_THRESHOLD_BYTES) return

        largeStateStore.save(largeStateKey, Bundle(outState))
        outState.clear()
        outState.putBoolean(KEY_LARGE_STATE_STORED, true)
    }

    fun restoreLargeStateIfNeeded(savedInstanceState: Bundle) {
        if (!savedInstanceState.getBoolean(KEY_LARGE_STATE_STORED)) return

        savedInstanceState.remove(KEY_LARGE_STATE_STORED)
        savedInstanceState.putAll(largeStateStore.restore(largeStateKey))
    }

    fun cleanUpLargeStateIfNeeded() {
        largeStateStore.delete(largeStateKey)
    }
}

private const val KEY_LARGE_STATE_STORED = "LargeStateProducer.KEY_LARGE_STATE_STORED"
private const val LARGE_STATE_THRESHOLD_BYTES = 100 * 1024
