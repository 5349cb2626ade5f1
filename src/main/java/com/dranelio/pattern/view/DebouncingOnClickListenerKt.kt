/*
 * Wraps a Kotlin lambda as a DebouncingOnClickListener, which shares the one companion enabled
 * flag with every other debouncing listener.
 */
@file:JvmName("DebouncingOnClickListenerKt")

package com.dranelio.pattern.view

import android.view.View

fun debouncing(listener: ((View?) -> Unit)): DebouncingOnClickListener =
        object : DebouncingOnClickListener() {
            override fun doClick(v: View) {
                listener(v)
            }
        }
