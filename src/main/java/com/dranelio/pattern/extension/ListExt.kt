/*
 * Copy-returning helpers for read-only lists that pick a random element, append, or replace one
 * element; the receiver itself is never mutated.
 */
package com.dranelio.pattern.extension

import java.util.Random

/**
 * Returns null on an empty list, since nextInt(0) would throw.
 */
fun <E> List<E>.random(random: Random = Random()): E? {
    return if (!isEmpty()) {
        this[random.nextInt(size)]
    } else null
}

fun <E> List<E>.adding(elements: Collection<E>): List<E> {
    val result = this.toMutableList()
    result.addAll(elements)
    return result
}

fun <E> List<E>.replacing(index: Int, replacement: (E) -> E): List<E> {
    // An out-of-range index returns the same list, not a copy.
    val element = this.getOrNull(index) ?: return this
    val result = this.toMutableList()
    result[index] = replacement(element)
    return result.toList()
}

fun <E> List<E>.replacing(predicate: (E) -> Boolean, replacement: (E) -> E): List<E> {
    val index = indexOfFirst(predicate).takeIf { it >= 0 } ?: return this
    return this.replacing(index, replacement)
}
