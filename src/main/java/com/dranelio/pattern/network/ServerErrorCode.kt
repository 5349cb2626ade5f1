/*
 * Lists the error codes the server can report, wrapped in ServerEnum by ServerErrorException.
 */
package com.dranelio.pattern.network

enum class ServerErrorCode {
    NotFound,
    InvalidToken,
    IncorrectBirthDate,
    AccountLocked,
    DuplicateEmailAddress,
    UserAlreadyExistsWithEmail,
    MobileNumberAlreadyVerified
}
