/*
 * Carries an HTTP status plus an optional server error code, message and details, all formatted
 * into the exception message.
 */
package com.dranelio.pattern.network

import health.pattern.mobile.core.model.ServerEnum

class ServerErrorException(
    val httpStatusCode: Int,
    val errorCode: ServerEnum<ServerErrorCode>?,
    val errorMessage: String?,
    val errorDetails: String?
) : Exception("ServerErrorException(httpStatusCode=$httpStatusCode, errorCode=$errorCode, errorMessage=$errorMessage), errorDetails=$errorDetails)") {
    /**
     * Returns just that message, because Throwable's default toString would prefix the class name
     * again.
     */
    override fun toString(): String {
        return message.orEmpty()
    }
}
