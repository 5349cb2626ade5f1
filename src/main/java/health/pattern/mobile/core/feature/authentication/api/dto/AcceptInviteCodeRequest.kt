/*
 * Body for accepting an invite, with optional registration and birth date.
 */
package health.pattern.mobile.core.feature.authentication.api.dto

import org.threeten.bp.LocalDate

data class AcceptInviteCodeRequest(
    val user: UserRegistration?,
    val birthDate: LocalDate?
)
