/*
 * Holds the mutable values an authentication flow collects, from the entered invite-code text and
 * an InviteCode to the token, birth date, email and a lock flag.
 */
package health.pattern.mobile.core.authentication.controller

import android.os.Parcelable
import health.pattern.mobile.core.model.auth.InviteCode
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate

/**
 * Parcelize generates the Parcelable code, and the var fields let callers update one shared
 * instance in place.
 */
@Parcelize
data class AuthenticationDataState(
    var enteredInviteCode: String?,
    var inviteCode: InviteCode?,
    var authToken: String?,
    var dateOfBirth: LocalDate?,
    var email: String?,
    var accountLocked: Boolean
) : Parcelable
