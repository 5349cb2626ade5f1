/*
 * Declares the text resources for the authentication flow, grouped by date-of-birth screen, error
 * messages and login-email sending; DateOfBirthScreenController takes its error messages and the
 * done label from here.
 */
package health.pattern.mobile.core.authentication.resource

import health.pattern.mobile.core.resource.StringResource

interface AuthenticationStrings {
    val dateOfBirth: DateOfBirth
    val error: Error
    val sendLoginEmail: SendLoginEmail

    fun nonLocalized(text: String): StringResource

    interface DateOfBirth {
        val defaultInviteMessage: StringResource
        /**
         * Set as the confirm button title by DateOfBirthScreenController once the server reports
         * the account locked.
         */
        val done: StringResource
        val next: StringResource
    }

    interface Error {
        val incorrectDateOfBirth: StringResource
        val invalidEmail: StringResource
        val invalidInviteCode: StringResource
        val invalidToken: StringResource
        val noConnection: StringResource
    }

    interface SendLoginEmail {
        val resendLink: StringResource
        val sendLink: StringResource
    }
}
