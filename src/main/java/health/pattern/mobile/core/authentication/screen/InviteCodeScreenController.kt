/*
 * Handles invite-code entry during sign-in. Typed codes are normalized into dataState and the top
 * InviteCodeScreenState. submitInviteCode looks the code up in a coroutine on scope, and a
 * successful lookup goes to handleInviteCode, which checks expiry, stores the code and routes to
 * one of four paths based on the code's type, action and strategy: guest acceptance, date-of-birth
 * entry, OAuth2 or registration. Failures end in showInviteCodeError or showConnectionError.
 * setInviteCode must run first, because submitInviteCode reads dataState.enteredInviteCode and
 * does nothing while it is null.
 */
package health.pattern.mobile.core.authentication.screen

import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.authentication.api.dto.UserRegistration
import health.pattern.mobile.core.authentication.controller.AuthenticationController
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.ServerEnum
import health.pattern.mobile.core.model.auth.AuthStrategy
import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.model.auth.InviteCodeAction
import health.pattern.mobile.core.model.auth.InviteCodeType
import health.pattern.mobile.core.model.user.Gender
import health.pattern.mobile.core.platform.DeviceContext
import health.pattern.mobile.core.time.Now
import health.pattern.mobile.core.ui.NavigationItemState
import java.util.Locale
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface InviteCodeScreenController : AuthenticationController {
    /** Leaves invite code entry for the login email screen. */
    fun advanceToLoggedOut() {
        // Navigate to SendLoginEmailScreen
        uiState.push(
            NavigationItemState(
                contentState = SendLoginEmailScreenState(
                    mode = SendLoginEmailScreenState.Mode.EmailEntry,
                    email = "",
                    null,
                    null,
                    sendButtonTitle = strings.sendLoginEmail.sendLink,
                )
            )
        )
    }

    /** Set invite code value. Codes containing anything other than letters and digits are ignored. */
    fun setInviteCode(inviteCode: String) {
        // Uppercasing with Locale.ROOT makes the result the same on every device locale; for
        // example "ab12" becomes "AB12".
        val normalizedInviteCode = inviteCode.uppercase(Locale.ROOT)
        // A single character that is not a letter or digit rejects the whole input and leaves the
        // stored code and screen unchanged; for example "AB-12" or "AB 12" is dropped, while an
        // empty string passes and is stored.
        if (normalizedInviteCode.any { !it.isLetterOrDigit() }) {
            return
        }
        dataState.enteredInviteCode = normalizedInviteCode

        // Editing clears any earlier error, and submit is enabled only for a non-blank code, so
        // clearing the field disables it.
        uiState.modifyTopContentState<InviteCodeScreenState> {
            copy(
                inviteCode = normalizedInviteCode,
                error = null,
                submitEnabled = normalizedInviteCode.isNotBlank(),
            )
        }
    }

    fun submitInviteCode() {
        val inviteCode = dataState.enteredInviteCode ?: return
        // Any token from an earlier attempt is cleared before the new lookup starts.
        dataState.authToken = null

        // Show validating state
        uiState.modifyTopContentState<InviteCodeScreenState> {
            copy(
                checking = true
            )
        }

        scope.launch {
            val response = apiClient.inviteCode(inviteCode)
            // ensureActive throws if the scope was cancelled while waiting for the response, so no
            // screen state is changed after cancellation.
            ensureActive()
            when (response) {
                is ApiResult.Success -> handleInviteCode(response.data)
                is ApiResult.AnyError -> when {
                    // Only an API error whose known code is NotFound counts as an invalid code;
                    // any other API error, or a failure that is not an API error, shows the
                    // connection message.
                    response is ApiResult.ApiError &&
                        response.data?.code?.knownOrNull == ApiErrorData.Code.NotFound ->
                        showInviteCodeError()

                    else ->
                        showConnectionError()
                }
            }
        }
    }

    /**
     * Runs only after a successful lookup; an expireTime earlier than now rejects the code before
     * it is stored in dataState or the checking flag is cleared by this method.
     */
    private fun handleInviteCode(inviteCode: InviteCode) {
        // Validate invite code expiration
        if (inviteCode.expireTime != null && inviteCode.expireTime!! < Now.asInstant()) {
            showInviteCodeError()
            return
        }

        dataState.inviteCode = inviteCode

        // Remove validating state
        uiState.modifyTopContentState<InviteCodeScreenState> {
            // Checking is cleared here before routing; the guest path sets it again while its own
            // request runs.
            copy(
                checking = false
            )
        }

        // knownOrNull gives null for values outside the known enums, so an unrecognized type,
        // action or strategy can only reach the else branch unless an earlier case already
        // matched.
        val inviteCodeType = inviteCode.type.knownOrNull
        val inviteCodeAction = inviteCode.inviteCodeAction?.knownOrNull
        val authenticationStrategy = inviteCode.authStrategy?.knownOrNull

        // Cases are tried in order, so a plan code that allows guests is accepted as a guest even
        // when its action is authenticate or register; authenticate with any strategy other than
        // tokenAndDob or oauth2 falls to else.
        when {
            // Plan invite code allows guests
            inviteCodeType == InviteCodeType.plan && inviteCode.allowGuest -> acceptGuestInviteCode(inviteCode)

            // User needs to authenticate using invite code
            inviteCodeAction == InviteCodeAction.authenticate
                && authenticationStrategy == AuthStrategy.tokenAndDob -> uiState.push(
                NavigationItemState(
                    contentState = DateOfBirthScreenState(
                        mode = DateOfBirthScreenState.Mode.DateOfBirthEntry,
                        logoPath = inviteCode.groupLink?.horizontalLogo,
                        inviteMessage = inviteCode.message?.let(strings::nonLocalized)
                            ?: strings.dateOfBirth.defaultInviteMessage,
                        dateOfBirthText = strings.nonLocalized(""),
                        null,
                        null,
                        confirmTitle = strings.dateOfBirth.next,
                        false
                    )
                )
            )

            // User needs to authenticate using invite code and OAuth2
            inviteCodeAction == InviteCodeAction.authenticate
                && authenticationStrategy == AuthStrategy.oauth2 -> onStartOAuth2Authentication?.invoke(inviteCode)

            // New user needs to register using invite code
            inviteCodeAction == InviteCodeAction.register -> onStartRegistration?.invoke(inviteCode)

            else -> {
                defaultLogger?.log(
                    source = this@InviteCodeScreenController,
                    level = LogLevel.Warn,
                    message = "Unknown invite code action: ${inviteCode.inviteCodeAction}",
                    throwable = null
                )
                // An unrecognized action is logged and then shown to the user the same way as an
                // invalid code.
                showInviteCodeError()
            }
        }
    }

    /**
     * Accepts the code as a guest, registering with gender preferNotToSay plus the device time
     * zone and preferred language and leaving the other registration fields null, then signs in
     * with the session token that is returned.
     */
    private fun acceptGuestInviteCode(inviteCode: InviteCode) {
        // Build user registration request.
        val userRegistration = UserRegistration(
            null,
            null,
            gender = ServerEnum.wrap(Gender.preferNotToSay),
            null,
            null,
            null,
            timeZone = DeviceContext.timeZoneId,
            locale = DeviceContext.preferredLanguage,
        )

        // Show validating state
        uiState.modifyTopContentState<InviteCodeScreenState> {
            copy(
                checking = true
            )
        }

        scope.launch {
            val response = apiClient.acceptInviteCode(
                code = inviteCode.code,
                body = AcceptInviteCodeRequest(
                    user = userRegistration,
                    null,
                )
            )

            // As in submitInviteCode, a cancelled scope stops here before any result is applied.
            ensureActive()

            when (response) {
                is ApiResult.Success -> onAuthenticationSuccess(response.data.sessionToken)
                is ApiResult.AnyError -> {
                    defaultLogger?.log(
                        source = this@InviteCodeScreenController,
                        level = LogLevel.Error,
                        message = "Could not accept invite",
                        throwable = response.error
                    )
                    // Unlike submitInviteCode, every API error here is shown as an invalid code,
                    // not just NotFound; only failures that are not API errors show the connection
                    // message.
                    when (response) {
                        is ApiResult.ApiError -> showInviteCodeError()
                        else -> showConnectionError()
                    }
                }
            }
        }
    }

    /**
     * Both error helpers also clear checking, so the screen always leaves its validating state
     * when a request fails.
     */
    private fun showInviteCodeError() {
        uiState.modifyTopContentState<InviteCodeScreenState> {
            copy(
                error = strings.error.invalidInviteCode,
                checking = false
            )
        }
    }

    private fun showConnectionError() {
        uiState.modifyTopContentState<InviteCodeScreenState> {
            copy(
                error = strings.error.noConnection,
                checking = false
            )
        }
    }
}
