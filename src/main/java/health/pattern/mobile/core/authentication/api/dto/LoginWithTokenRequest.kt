/*
 * Request body pairing a login token with the user's birth date, both required.
 */
package health.pattern.mobile.core.authentication.api.dto

import org.threeten.bp.LocalDate

data class LoginWithTokenRequest(
    val authToken: String,
    val birthDate: LocalDate
)
