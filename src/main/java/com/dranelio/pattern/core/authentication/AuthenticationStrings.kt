/*
 * Maps each user-facing authentication message in the shared strings contract to an Android string
 * resource, grouped into login email, date of birth and error sections. All entries are fixed
 * resource ids built once when the singleton is first used. The exception is nonLocalized, which
 * wraps text supplied by the caller.
 */
package com.dranelio.pattern.core.authentication

import com.dranelio.pattern.R
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.authentication.resource.AuthenticationStrings as CoreAuthenticationStrings

object AuthenticationStrings : CoreAuthenticationStrings {

    /**
     * Holds separate labels for the first send of the login link and for later resends, so the
     * caller picks one.
     */
    override val sendLoginEmail = object : CoreAuthenticationStrings.SendLoginEmail {
        override val sendLink: StringResource =
            StringResource.forId(R.string.send_link)
        override val resendLink: StringResource =
            StringResource.forId(R.string.resend_link)
    }

    override val dateOfBirth = object : CoreAuthenticationStrings.DateOfBirth {
        override val defaultInviteMessage: StringResource =
            StringResource.forId(R.string.enter_date_of_birth)
        override val next: StringResource =
            StringResource.forId(R.string.next)
        override val done: StringResource =
            StringResource.forId(R.string.done)
    }

    override val error = object : CoreAuthenticationStrings.Error {

        override val invalidInviteCode: StringResource =
            StringResource.forId(R.string.incorrect_invite_code)

        override val invalidEmail: StringResource =
            StringResource.forId(R.string.invalid_mail)

        // Reuses the expired-or-invalid message, so a single text covers both token cases.
        override val invalidToken: StringResource =
            StringResource.forId(R.string.login_email_expired_or_invalid)

        override val incorrectDateOfBirth: StringResource =
            StringResource.forId(R.string.incorrect_date_of_birth)

        override val noConnection: StringResource =
            StringResource.forId(R.string.no_connection)
    }

    /**
     * Wraps a caller-supplied string as is with no resource lookup, so this text is not localized
     * like the other members.
     */
    override fun nonLocalized(string: String): StringResource {
        return StringResource.forString(string)
    }
}
