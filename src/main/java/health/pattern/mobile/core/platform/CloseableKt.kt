package health.pattern.mobile.core.platform

/**
 * Runs [block] on this resource and closes it afterwards.
 */
expect inline fun <T : Closeable?, R> T.use(block: (T) -> R): R
