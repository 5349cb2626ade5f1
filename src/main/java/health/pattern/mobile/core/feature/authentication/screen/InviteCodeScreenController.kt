/*
 * Drives the invite-code step of sign-in: it filters typed codes, looks them up through the API
 * client, and routes the result to guest acceptance, a date-of-birth screen, OAuth2 or
 * registration. State is split between dataState (entered code, fetched InviteCode, auth token)
 * and the top NavigableState item, which updateInviteCodeScreenState rewrites only while it is an
 * InviteCodeScreenState. submitInviteCode does nothing until setInviteCode has stored a code. Both
 * error helpers clear the checking flag that submission sets.
 */
package health.pattern.mobile.core.feature.authentication.screen

import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.feature.authentication.api.dto.UserRegistration
import health.pattern.mobile.core.feature.authentication.controller.AuthenticationController
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.auth.AuthStrategy
import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.model.auth.InviteCodeAction
import health.pattern.mobile.core.model.auth.InviteCodeType
import health.pattern.mobile.core.model.user.Gender
import health.pattern.mobile.core.platform.DeviceContext
import health.pattern.mobile.core.resource.StringResource
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.ui.NavigableState
import health.pattern.mobile.core.ui.NavigationItemState
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface InviteCodeScreenController : AuthenticationController {
    /**
     * Pushes a new send-login-email screen on top of the stack, starting in email-entry mode with
     * an empty address.
     */
    fun advanceToLoggedOut() {
        uiState.push(
            NavigationItemState(
                contentState = SendLoginEmailScreenState(
                    SendLoginEmailScreenState.Mode.EmailEntry,
                    "",
                    null,
                    null,
                    Strings.Authentication.SendLoginEmail.sendLink,
                ),
            ),
        )
    }

    fun setInviteCode(inviteCode: String) {
        val upperCasedInviteCode = inviteCode.uppercase()
        // The whole input is ignored, keeping the previous state, if any uppercased character is
        // not a letter or digit: "ab-12" is dropped, "ab12" becomes "AB12". An empty string passes
        // because any() on it is false, so submit becomes disabled.
        if (upperCasedInviteCode.any { !it.isLetterOrDigit() }) return

        // Kept in dataState so submitInviteCode can read it later without the UI state.
        dataState.enteredInviteCode = upperCasedInviteCode

        uiState.updateInviteCodeScreenState {
            it.copy(
                inviteCode = upperCasedInviteCode,
                error = null,
                submitEnabled = upperCasedInviteCode.isNotBlank(),
            )
        }
    }

    fun submitInviteCode() {
        // Null until setInviteCode has accepted input at least once.
        val enteredInviteCode = dataState.enteredInviteCode ?: return

        // Drop any previous token before looking up the new code.
        dataState.authToken = null

        // Cleared later by handleInviteCode or by either error helper.
        uiState.updateInviteCodeScreenState {
            it.copy(checking = true)
        }

        scope.launch {
            val apiResult = apiClient.inviteCode(enteredInviteCode)
            // If the scope was cancelled during the request this throws, so a stale result never
            // touches the UI.
            ensureActive()
            when (apiResult) {
                is ApiResult.Success -> handleInviteCode(apiResult.data)
                is ApiResult.AnyError -> {
                    // Only a recognised NotFound code counts as an invalid invite code; any other
                    // API error, an unrecognised code, or a non-API failure shows the connection
                    // error.
                    if (apiResult is ApiResult.ApiError && apiResult.data?.code?.knownOrNull == ApiErrorData.Code.NotFound) {
                        showInviteCodeError()
                    } else {
                        showConnectionError()
                    }
                }
            }
        }
    }

    private fun handleInviteCode(inviteCode: InviteCode) {
        val expireTime = inviteCode.expireTime
        // A null expireTime means no expiry. An expired code returns before it is stored in
        // dataState.
        if (expireTime != null && expireTime < Now.asInstant()) {
            showInviteCodeError()
            return
        }

        dataState.inviteCode = inviteCode

        uiState.updateInviteCodeScreenState {
            it.copy(checking = false)
        }

        val inviteCodeType = inviteCode.type.knownOrNull
        val inviteCodeAction = inviteCode.inviteCodeAction?.knownOrNull
        val authStrategy = inviteCode.authStrategy?.knownOrNull

        // Branch order matters: a plan code that allows guests is accepted as a guest even if its
        // action is authenticate or register.
        when {
            inviteCodeType == InviteCodeType.plan && inviteCode.allowGuest -> acceptGuestInviteCode(inviteCode)
            inviteCodeAction == InviteCodeAction.authenticate && authStrategy == AuthStrategy.tokenAndDob ->
                uiState.push(
                    NavigationItemState(
                        contentState = DateOfBirthScreenState(
                            DateOfBirthScreenState.Mode.DateOfBirthEntry,
                            inviteCode.groupLink?.horizontalLogo,
                            inviteCode.message?.let { StringResource.forString(it) } ?: Strings.Authentication.DateOfBirth.defaultInviteMessage,
                            StringResource.forString(""),
                            null,
                            null,
                            Strings.Common.Button.next,
                            false,
                        ),
                    ),
                )

            // These callbacks are optional; when null nothing happens, and checking is already
            // false, so the screen stays idle.
            inviteCodeAction == InviteCodeAction.authenticate && authStrategy == AuthStrategy.oauth2 -> onStartOAuth2Authentication?.invoke(inviteCode)
            inviteCodeAction == InviteCodeAction.register -> onStartRegistration?.invoke(inviteCode)
            else -> {
                // Also reached when the action is authenticate with a strategy other than
                // tokenAndDob or oauth2, although the log names only the action.
                defaultLogger?.log(
                    this,
                    LogLevel.Warn,
                    "Unknown invite code action: ${inviteCode.inviteCodeAction}",
                    null,
                )
                showInviteCodeError()
            }
        }
    }

    private fun acceptGuestInviteCode(inviteCode: InviteCode) {
        // A guest registration carries only a prefer-not-to-say gender plus the device time zone
        // and preferred language.
        val guestRegistration = UserRegistration(
            null,
            null,
            ServerEnum.wrap(Gender.preferNotToSay),
            null,
            null,
            null,
            DeviceContext.timeZoneId,
            DeviceContext.preferredLanguage,
        )

        // Set again because handleInviteCode cleared it just before routing here.
        uiState.updateInviteCodeScreenState {
            it.copy(checking = true)
        }

        scope.launch {
            val apiResult = apiClient.acceptInviteCode(inviteCode.code, AcceptInviteCodeRequest(guestRegistration, null))
            ensureActive()
            when (apiResult) {
                is ApiResult.Success -> onAuthenticationSuccess(apiResult.data.sessionToken)
                is ApiResult.AnyError -> {
                    defaultLogger?.log(this@InviteCodeScreenController, LogLevel.Error, "Could not accept invite", apiResult.error)
                    // Unlike submitInviteCode, every API error here, whatever its code, is shown
                    // as an invalid invite code.
                    if (apiResult is ApiResult.ApiError) {
                        showInviteCodeError()
                    } else {
                        showConnectionError()
                    }
                }
            }
        }
    }

    private fun showInviteCodeError() {
        uiState.updateInviteCodeScreenState {
            it.copy(
                error = Strings.Authentication.Error.invalidInviteCode,
                checking = false,
            )
        }
    }

    private fun showConnectionError() {
        uiState.updateInviteCodeScreenState {
            it.copy(
                error = Strings.Authentication.Error.noConnection,
                checking = false,
            )
        }
    }
}

// Replaces the top stack item's content when it is an invite code screen and notifies the listener.
private inline fun NavigableState.updateInviteCodeScreenState(update: (InviteCodeScreenState) -> InviteCodeScreenState) {
    val index = stack.lastIndex
    if (index < 0) return
    val item = stack[index]
    // Does nothing when the top item is another screen, for example after a push from
    // handleInviteCode.
    val currentState = item.contentState as? InviteCodeScreenState ?: return
    val newState = update(currentState)
    stack[index] = item.copy(contentState = newState)
    // The listener is told only after the stack entry has been replaced.
    onTopContentStateChange(newState)
}
