/*
 * Builds the starting navigation stack for the authentication flow from a chosen start mode.
 * setInitialMode first copies any auth token and email from the mode into the shared dataState,
 * then puts an invite code screen at the bottom of a new stack, prefilled with any invite code
 * already held in dataState. Depending on the mode, it either adds a login email screen or a date
 * of birth screen on top, or shows only the invite screen and submits the given code at once. The
 * finished stack is installed through uiState.replace.
 */
package health.pattern.mobile.core.feature.authentication.controller

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.feature.authentication.screen.DateOfBirthScreenController
import health.pattern.mobile.core.feature.authentication.screen.DateOfBirthScreenState
import health.pattern.mobile.core.feature.authentication.screen.InviteCodeScreenController
import health.pattern.mobile.core.feature.authentication.screen.InviteCodeScreenState
import health.pattern.mobile.core.feature.authentication.screen.SendLoginEmailScreenController
import health.pattern.mobile.core.feature.authentication.screen.SendLoginEmailScreenState
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.ui.NavigationItemState
import health.pattern.mobile.core.ui.PlatformViewModel
import health.pattern.mobile.core.ui.getViewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.parcelize.Parcelize

import org.threeten.bp.LocalDate

/** A [PlatformViewModel] for the authentication navigation [UiState]. */
abstract class AuthenticationViewModel :
    PlatformViewModel(),
    AuthenticationController,
    InviteCodeScreenController,
    SendLoginEmailScreenController,
    DateOfBirthScreenController {

    /**
     * This is a getter with no backing field, so every read calls getViewModelScope again.
     */
    override val scope: CoroutineScope
        get() = getViewModelScope()

    /** The mode/settings for how to initialise. */
    sealed class InitialMode : Parcelable {
        /**
         * Start with only the invite code screen.
         */
        @Parcelize
        data object Welcome : InitialMode()

        /**
         * Start with the invite code screen and submit the given invite code.
         *
         * @property inviteCode Invite code to submit.
         */
        @Parcelize
        data class InviteCode(
            val inviteCode: String,
        ) : InitialMode()

        /**
         * Display login screen with given [email] if present.
         *
         * @property email email if already known.
         */
        @Parcelize
        data class Email(
            val email: String?,
        ) : InitialMode()

        /**
         * Continue sign up with [authToken].
         *
         * @property authToken authToken to continue sign up.
         * @property email email used to sign up.
         */
        @Parcelize
        data class AuthToken(
            val authToken: String,
            val email: String?,
        ) : InitialMode()
    }

    /**
     * Set [initialMode] to initialise navigation ui state.
     */
    fun setInitialMode(initialMode: InitialMode) {
        // dataState is written before the screens are built. The invite code read below and any
        // later calls that read dataState then see these values. In Email mode a null email also
        // overwrites an email already held.
        if (initialMode is InitialMode.AuthToken) {
            dataState.authToken = initialMode.authToken
            dataState.email = initialMode.email
        } else if (initialMode is InitialMode.Email) {
            dataState.email = initialMode.email
        }
        val enteredInviteCode = dataState.enteredInviteCode

        // The invite field is prefilled from dataState. The fourth argument is true only when the
        // held code has non-blank text. For example, null gives "" and false, "   " gives false,
        // and "AB12" gives true.
        val inviteCodeScreenState = NavigationItemState(
            contentState = InviteCodeScreenState(
                enteredInviteCode ?: "",
                null,
                false,
                !enteredInviteCode.isNullOrBlank(),
            )
        )
        // The invite code screen is the first item in every stack built here, so it always sits at
        // the root.
        val navigationItems = mutableListOf<NavigationItemState<*>>(inviteCodeScreenState)

        when (initialMode) {
            is InitialMode.Welcome -> Unit
            is InitialMode.InviteCode -> {
                // The stack is installed before setInviteCode and submitInviteCode run, so they
                // act on a screen that is already shown. The return skips the final replace, so
                // the stack is not reset after submission.
                uiState.replace(navigationItems, true)
                setInviteCode(initialMode.inviteCode)
                submitInviteCode()
                return
            }
            is InitialMode.Email -> {
                val sendLoginEmailScreenState =
                    NavigationItemState(
                        contentState = SendLoginEmailScreenState(
                            if (initialMode.email != null) {
                                // Any non-null email, even an empty one, picks LoggedOut. A null
                                // email picks EmailEntry, and orEmpty turns it into "".
                                SendLoginEmailScreenState.Mode.LoggedOut
                            } else {
                                SendLoginEmailScreenState.Mode.EmailEntry
                            },
                            initialMode.email.orEmpty(),
                            null,
                            null,
                            Strings.Authentication.SendLoginEmail.sendLink
                        )
                    )
                navigationItems.add(sendLoginEmailScreenState)
            }

            is InitialMode.AuthToken -> {
                // The date of birth screen opens with no date chosen and confirm turned off.
                val dateOfBirthScreenState = NavigationItemState(
                    contentState = DateOfBirthScreenState(
                        mode = DateOfBirthScreenState.Mode.DateOfBirthEntry,
                        logoPath = null,
                        inviteMessage = Strings.Authentication.DateOfBirth.defaultInviteMessage,
                        dateOfBirthText = StringResource.forString(""),
                        dateOfBirthValue = null,
                        error = null,
                        confirmTitle = Strings.Common.Button.next,
                        confirmEnabled = false,
                    )
                )
                // In AuthToken mode the stack is two screens deep, with date of birth shown above
                // the invite code screen.
                navigationItems.add(dateOfBirthScreenState)
            }
        }
        // Welcome mode reaches this line with only the invite code screen in the list.
        uiState.replace(navigationItems, true)
    }
}
