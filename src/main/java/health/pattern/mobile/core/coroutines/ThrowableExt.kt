/*
 * Lets catch-all handlers rethrow cancellation so coroutine cancellation still propagates.
 */
package health.pattern.mobile.core.coroutines

import java.util.concurrent.CancellationException

fun Throwable.rethrowIfCancellation() {
    if (this is CancellationException) throw this
}
