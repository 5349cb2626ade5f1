/*
 * Request body for accepting an invite, with optional user registration and birth date.
 */
package health.pattern.mobile.core.authentication.api.dto

import org.threeten.bp.LocalDate

data class AcceptInviteCodeRequest(
    val user: UserRegistration?,
    val birthDate: LocalDate?
)
