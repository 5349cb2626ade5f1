package com.dranelio.pattern.worker.exception

/**
 * A failure of a worker's work, with the reason in the message and the underlying error, if any,
 * as the cause.
 */
open class WorkException(message: String, cause: Throwable? = null) : Exception(message, cause)
