/*
 * Averages selected Doubles, giving NaN for an empty iterable, and finds the first element of a
 * type.
 */
package com.dranelio.pattern.extension

fun <T> Iterable<T>.averageByDouble(selector: (T) -> Double): Double {
    return map { selector(it) }.average()
}

inline fun <reified R, E> Iterable<E>.firstInstanceOfOrNull(): R? {
    return filterIsInstance<R>().firstOrNull()
}
