/*
 * Rethrows the receiver when it is a cancellation exception; any other throwable returns normally.
 */
package health.pattern.mobile.core.platform

import java.util.concurrent.CancellationException

public fun Throwable.rethrowIfCancellation() {
  if (this is CancellationException) {
    throw this
  }
}
