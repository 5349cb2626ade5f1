package com.dranelio.pattern.extension

import com.dranelio.pattern.view.ContentStateManager
import java.lang.ref.WeakReference

/**
 * A retry listener that holds [caller] weakly: once the caller is gone, a retry does nothing.
 */
fun <C : Any> nonRetainingNoArgs(caller: C, action: C.() -> Unit): ContentStateManager.RetryListener {
    val reference = WeakReference(caller)
    return ContentStateManager.RetryListener { reference.get()?.action() }
}
