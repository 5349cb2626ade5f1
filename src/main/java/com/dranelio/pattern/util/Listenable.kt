package com.dranelio.pattern.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Something that holds a [ListenerList] and lets others add and remove their listeners.
 */
interface Listenable<Listener> {
    val listeners: ListenerList<Listener>

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Adds [listener] now and removes it when [lifecycleOwner] is destroyed. An owner that is
     * already destroyed adds nothing.
     */
    fun addListener(lifecycleOwner: LifecycleOwner, listener: Listener) {
        val lifecycle = lifecycleOwner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        addListener(listener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                removeListener(listener)
            }
        })
    }
}
