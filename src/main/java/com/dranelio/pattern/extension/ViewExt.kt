/*
 * Wraps click lambdas in DebouncingOnClickListener or OneOffOnClickListener, replacing any
 * existing listener on the view, and searches a view tree for the first view of a given class.
 */
package com.dranelio.pattern.extension

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.dranelio.pattern.view.DebouncingOnClickListener
import com.dranelio.pattern.view.OneOffOnClickListener

fun View.onClickInline(handler: (View) -> Unit) {
    setOnClickListener(object : DebouncingOnClickListener() {
        override fun doClick(v: View) {
            handler(v)
        }
    })
}

fun View.onClickOnceInline(handler: (View) -> Unit) {
    setOnClickListener(object : OneOffOnClickListener() {
        override fun doClick(v: View) {
            handler(v)
        }
    })
}

/**
 * Depth-first, pre-order search that returns this view itself if it matches. children is a lazy
 * Sequence, so firstOrNull stops descending at the first match; a non-ViewGroup with no match
 * returns null.
 */
fun <V : View> View.recursivelyFindFirst(clazz: Class<V>): V? = when {
    clazz.isInstance(this) -> clazz.cast(this)
    else -> (this as? ViewGroup)?.children.orEmpty().mapNotNull { it.recursivelyFindFirst(clazz) }.firstOrNull()
}
