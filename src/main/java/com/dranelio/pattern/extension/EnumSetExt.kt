package com.dranelio.pattern.extension

import java.util.EnumSet

/**
 * Always returns a new set. Reified T provides the class noneOf needs at run time.
 */
inline fun <reified T : Enum<T>> enumSetOf(collection: Collection<T>): EnumSet<T> {
    // copyOf throws on an empty collection, so the element type is needed for noneOf
    return if(collection.isEmpty()) {
        EnumSet.noneOf(T::class.java)
    } else {
        EnumSet.copyOf(collection)
    }
}
