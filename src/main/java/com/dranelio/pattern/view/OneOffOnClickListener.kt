package com.dranelio.pattern.view

import android.view.View
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An [View.OnClickListener] that only reacts to the first click and ignores any later ones.
 */
abstract class OneOffOnClickListener : View.OnClickListener {
    var called: AtomicBoolean = AtomicBoolean(false)

    abstract fun doClick(v: View)

    override fun onClick(v: View) {
        // The flag is set only after doClick returns, so if doClick throws, a later click runs it
        // again.
        synchronized(called, {
            if (!called.get()) {
                doClick(v)
                called.set(true)
            }
        })
    }
}

/**
 * Wraps a lambda; each returned listener runs it at most once.
 */
fun oneOff(listener: (v: View) -> Unit): OneOffOnClickListener {
    return object : OneOffOnClickListener() {
        override fun doClick(v: View) {
            listener(v)
        }
    }
}
