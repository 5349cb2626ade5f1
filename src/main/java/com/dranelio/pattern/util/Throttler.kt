package com.dranelio.pattern.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.Duration

/**
 * Throttles the execution of work which might be scheduled
 */
class Throttler(private val delay: Duration = Duration.ofMillis(200L), private val scope: CoroutineScope) {
    private var job: Job? = null

    /**
     * Executes a task.
     * @param immediately `true` to execute without any delay; otherwise `false` (default)
     * @param work Block which executes the work
     */
    fun perform(immediately: Boolean = false, work: suspend () -> Unit) {
        // Each call replaces any pending work. With the 200 ms default, calls at 0 ms and 150 ms
        // run only the second block, at about 350 ms.
        cancelPendingWork()
        job = scope.launch {
            // Stops here if cancelled before the coroutine started.
            ensureActive()

            if (!immediately) {
                delay(delay.toMillis())
                // A cancel during the delay is caught here, before the work runs.
                ensureActive()
            }

            work()
        }
    }

    /**
     * Suspend until any pending work is complete.  If not work is currently pending, complete immediately.
     */
    suspend fun wait() {
        job?.join()
    }

    /**
     * Cancel pending work.
     */
    fun cancelPendingWork() {
        // Cancellation also reaches work that is already running, at its next suspension point.
        job?.cancel()
        job = null
    }
}
