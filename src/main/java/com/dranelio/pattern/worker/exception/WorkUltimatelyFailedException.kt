package com.dranelio.pattern.worker.exception

/**
 * Reported when a worker gives up for good, after its last attempt or a failure that is not
 * retried.
 */
class WorkUltimatelyFailedException(message: String, cause: Throwable?) : WorkException(message, cause)
