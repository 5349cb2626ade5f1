/*
 * Groups the profile details for registering a user into one immutable value, where every field
 * may be null except gender, which is a ServerEnum of Gender.
 */
package health.pattern.mobile.core.authentication.api.dto

import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.user.Gender
import org.threeten.bp.LocalDate

data class UserRegistration(
    val firstName: String?,
    val lastName: String?,
    val gender: ServerEnum<Gender>,
    val email: String?,
    val mobileNumber: String?,
    val birthDate: LocalDate?,
    val timeZone: String?,
    val locale: String?
)
