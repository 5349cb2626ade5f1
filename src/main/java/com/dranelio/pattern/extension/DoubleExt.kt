/*
 * Replaces NaN with 0.0 and returns every other value, infinities included, unchanged.
 */
package com.dranelio.pattern.extension

fun Double.nanToZero(): Double {
    return if (isNaN()) {
        0.0
    } else {
        this
    }
}
