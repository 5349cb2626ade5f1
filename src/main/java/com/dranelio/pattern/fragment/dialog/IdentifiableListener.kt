/*
 * Identifies a listener, by default by its runtime class name.
 */
package com.dranelio.pattern.fragment.dialog

interface IdentifiableListener {
    val listenerIdentifier: String
        get() = javaClass.name
}
