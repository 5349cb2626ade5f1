/*
 * Login request body that pairs an auth token with a required birth date.
 */
package health.pattern.mobile.core.feature.authentication.api.dto

import org.threeten.bp.LocalDate

data class LoginWithTokenRequest(
    val authToken: String,
    val birthDate: LocalDate
)
