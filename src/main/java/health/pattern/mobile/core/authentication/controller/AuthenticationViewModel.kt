/*
 * A view model for sign-in that combines the invite code, login email and date of birth screen
 * controllers and builds the first authentication navigation stack from an InitialMode.
 * setInitialMode first copies any token or email into dataState, then puts the invite code screen
 * at the bottom of the stack and pushes at most one more screen, chosen by the mode. InitialMode
 * is Parcelable, so the chosen mode can travel through Android parcels, and each variant reads
 * back its fields in the order it wrote them.
 */
package health.pattern.mobile.core.authentication.controller

import android.os.Parcel
import android.os.Parcelable

import health.pattern.mobile.core.authentication.screen.AuthenticationScreenState
import health.pattern.mobile.core.authentication.screen.DateOfBirthScreenController
import health.pattern.mobile.core.authentication.screen.DateOfBirthScreenState
import health.pattern.mobile.core.authentication.screen.InviteCodeScreenController
import health.pattern.mobile.core.authentication.screen.InviteCodeScreenState
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenController
import health.pattern.mobile.core.authentication.screen.SendLoginEmailScreenState
import health.pattern.mobile.core.ui.NavigationItemState
import health.pattern.mobile.core.ui.PlatformViewModel
import health.pattern.mobile.core.ui.viewModelScope

import kotlinx.coroutines.CoroutineScope

abstract class AuthenticationViewModel() :
    PlatformViewModel(),
    AuthenticationController,
    InviteCodeScreenController,
    SendLoginEmailScreenController,
    DateOfBirthScreenController {
    /**
     * Hands the platform viewModelScope to the controller interfaces, so their coroutines run in
     * this view model's scope.
     */
    override val scope: CoroutineScope
        get() = viewModelScope

    /**
     * The dataState fields must be written before the stack is built, because the invite code
     * screen reads dataState when it is created.
     */
    fun setInitialMode(initialMode: InitialMode) {
        // AuthToken stores both the token and the email, while Email stores only the email;
        // Welcome and InviteCode leave dataState untouched here.
        if (initialMode is InitialMode.AuthToken) {
            dataState.authToken = initialMode.authToken
            dataState.email = initialMode.email
        } else if (initialMode is InitialMode.Email) {
            dataState.email = initialMode.email
        }
        // The invite code screen is always at the bottom of the stack. Submitting is enabled when
        // dataState already holds a non-blank code, and a null code is shown as "".
        val navigationStack = mutableListOf<NavigationItemState<AuthenticationScreenState>>(
            NavigationItemState(
                contentState = InviteCodeScreenState(
                    inviteCode = dataState.enteredInviteCode ?: "",
                    null,
                    false,
                    submitEnabled = !dataState.enteredInviteCode.isNullOrBlank()
                )
            )
        )
        // With Welcome the stack keeps a single screen, the invite code screen.
        if(initialMode is InitialMode.Welcome){
            // only the invite code screen is needed
        } else if(initialMode is InitialMode.InviteCode) {
            // The stack is installed before the code is set and submitted, so those calls act on a
            // visible invite code screen; the return skips the replace at the end, which would
            // otherwise install a new stack after submission has begun.
            uiState.replace(navigationStack, true)
            setInviteCode(initialMode.inviteCode)
            submitInviteCode()
            // the stack has already been replaced above
            return
        } else if (initialMode is InitialMode.AuthToken) {
            // prompt for date of birth
            navigationStack += NavigationItemState(
                contentState = DateOfBirthScreenState(
                    mode = DateOfBirthScreenState.Mode.DateOfBirthEntry,
                    null,
                    inviteMessage = strings.dateOfBirth.defaultInviteMessage,
                    dateOfBirthText = strings.nonLocalized(""),
                    null,
                    null,
                    confirmTitle = strings.dateOfBirth.next,
                    confirmEnabled = false
                )
            )
        } else if (initialMode is InitialMode.Email) {
            // prompt for email to be sent a link
            val mode = if (initialMode.email != null) {
                SendLoginEmailScreenState.Mode.LoggedOut
            } else {
                SendLoginEmailScreenState.Mode.EmailEntry
            }
            navigationStack += NavigationItemState(
                contentState = SendLoginEmailScreenState(
                    mode = mode,
                    email = initialMode.email ?: "",
                    error = null,
                    linkExpiration = null,
                    sendButtonTitle = strings.sendLoginEmail.sendLink
                )
            )
        }
        uiState.replace(navigationStack, true)
    }

    /**
     * Each variant writes its fields to the parcel in a fixed order, and its CREATOR must read
     * them back in that same order.
     */
    sealed class InitialMode : Parcelable {
        data class Email(val email: String?) : InitialMode() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(email)
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Because this companion object is named CREATOR, Kotlin exposes it as a static
             * CREATOR field on Email, which Parcelable lookup needs.
             */
            companion object CREATOR : Parcelable.Creator<Email> {
                override fun createFromParcel(parcel: Parcel): Email {
                    return Email(parcel.readString())
                }

                override fun newArray(size: Int): Array<Email?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class AuthToken(val authToken: String, val email: String?) :
            InitialMode() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(authToken)
                parcel.writeString(email)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<AuthToken> {
                override fun createFromParcel(parcel: Parcel): AuthToken {
                    // The read order matches writeToParcel, token first and then email; the !!
                    // throws if the token comes back null.
                    return AuthToken(parcel.readString()!!, parcel.readString())
                }

                override fun newArray(size: Int): Array<AuthToken?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class InviteCode(val inviteCode: String) :
            InitialMode() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(inviteCode)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<InviteCode> {
                override fun createFromParcel(parcel: Parcel): InviteCode {
                    return InviteCode(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<InviteCode?> {
                    return arrayOfNulls(size)
                }
            }
        }

        object Welcome : InitialMode() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Welcome carries no data, yet it still writes one int that createFromParcel must
                // consume.
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Welcome> = object : Parcelable.Creator<Welcome> {
                // Reading the int keeps the parcel position in step with what writeToParcel wrote,
                // and the result is always the single Welcome instance.
                override fun createFromParcel(source: Parcel): Welcome {
                    source.readInt() // the value is not used
                    return Welcome
                }

                override fun newArray(size: Int): Array<Welcome?> {
                    return arrayOfNulls<Welcome>(size)
                }
            }
        }
    }

}
