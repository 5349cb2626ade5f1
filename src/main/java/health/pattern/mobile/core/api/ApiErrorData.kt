/*
 * Carries an API error's code, wrapped in ServerEnum, together with optional message and details
 * text.
 */
package health.pattern.mobile.core.api

import health.pattern.mobile.core.model.ServerEnum

data class ApiErrorData(
    val code: ServerEnum<Code>,
    val message: String?,
    val details: String?
) {
    enum class Code {
        NotFound,
        InvalidToken,
        IncorrectBirthDate,
        AccountLocked,
        DuplicateEmailAddress,
        UserAlreadyExistsWithEmail,
        MobileNumberAlreadyVerified,
        EmailAddressAlreadyVerified
    }
}
