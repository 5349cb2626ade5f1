/*
 * Lets catch-all handlers rethrow CancellationException so cancellation still propagates.
 */
package com.dranelio.pattern.extension

import java.util.concurrent.CancellationException

fun Throwable.rethrowIfCancellation() {
    if (this is CancellationException) {
        throw this
    }
}
