package health.pattern.mobile.core.log

import java.util.concurrent.atomic.AtomicReference

/**
 * Atomic so any thread can swap or clear the logger. Null turns all logging off.
 */
private val atomicDefaultLogger = AtomicReference<Logger?>(null)

public fun getDefaultLogger(): Logger? = atomicDefaultLogger.get()

/**
 * The logger that core code logs through, or null when none is set.
 */
public val defaultLogger: Logger?
    @JvmName("defaultLogger") get() = atomicDefaultLogger.get()

public fun setDefaultLogger(logger: Logger?) {
    atomicDefaultLogger.set(logger)
}
