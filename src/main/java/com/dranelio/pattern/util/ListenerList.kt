package com.dranelio.pattern.util

import java.util.concurrent.CopyOnWriteArrayList

/**
 * An ordered list of listeners. fire() walks a snapshot, so a listener may add or remove listeners
 * while it is being called.
 */
class ListenerList<Listener> {

    /**
     * A listener that can stop fire() from reaching the listeners after it.
     */
    interface InterruptibleListener {
        /**
         * Asked right after this listener was called; true skips the rest of the list.
         */
        fun shouldInterruptProcessing(): Boolean
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    val size: Int
        get() = listeners.size

    /**
     * A listener already in the list is not added twice.
     */
    fun add(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun remove(listener: Listener) {
        listeners.remove(listener)
    }

    fun clear() {
        listeners.clear()
    }

    /**
     * Calls [invocation] for each listener in the order they were added.
     */
    fun fire(invocation: (Listener) -> Unit) {
        for (listener in listeners) {
            invocation(listener)
            if (listener is InterruptibleListener && listener.shouldInterruptProcessing()) {
                return
            }
        }
    }
}
