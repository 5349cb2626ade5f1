package health.pattern.mobile.core.platform

import kotlin.io.use as closeableUse

/**
 * A resource that can be closed.
 */
public typealias Closeable = java.io.Closeable

/**
 * Runs [block] on this resource and closes it afterwards.
 */
inline fun <T : Closeable?, R> T.use(block: (T) -> R): R = closeableUse(block)
