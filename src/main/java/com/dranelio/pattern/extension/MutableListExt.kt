package com.dranelio.pattern.extension

/**
 * Mimics [MutableList.removeAt] without throwing an index out of bounds exception.
 */
fun <T> MutableList<T>.safeRemoveAt(index: Int) {
    // Negative or past-the-end indexes are ignored, leaving the list unchanged.
    if (indices.contains(index).not()) return

    removeAt(index)
}
