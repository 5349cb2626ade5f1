/*
 * Drives the date-of-birth step of sign-in: the user picks a date, confirms it, and the controller
 * sends it with either a stored invite code or an auth token. It then maps the server reply onto
 * the top screen state. Shared data lives in dataState (date, invite code, token and lock flag).
 * Every visual change goes through updateTopScreenState, which only changes the top stack entry
 * when that entry holds a DateOfBirthScreenState. Requests run in scope coroutines: success hands
 * the token to onAuthenticationSuccess, and a failure picks one of four error displays.
 */
package health.pattern.mobile.core.feature.authentication.screen

import android.os.Parcelable
import health.pattern.mobile.core.api.ApiErrorData
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.feature.authentication.api.dto.LoginWithTokenRequest
import health.pattern.mobile.core.feature.authentication.controller.AuthenticationController
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.resource.Strings
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate

interface DateOfBirthScreenController : AuthenticationController {

    /**
     * Once the account is locked, the confirm button is relabelled Done, so it leaves the screen
     * instead of retrying.
     */
    fun confirmDateOfBirth() {
        if (dataState.accountLocked) {
            goBack()
            return
        }
        // With no date chosen there is nothing to send, so the tap is ignored and the mode stays
        // unchanged.
        val dateOfBirth = dataState.dateOfBirth ?: return
        // Checking is set before the request starts; each error path resets the mode, while
        // success leaves it as it is.
        updateTopScreenState<DateOfBirthScreenState> {
            copy(mode = DateOfBirthScreenState.Mode.Checking)
        }

        val inviteCode = dataState.inviteCode
        val authToken = dataState.authToken
        // An invite code takes priority when both an invite code and a token are stored; with
        // neither, the connection error is shown.
        when {
            inviteCode != null -> loginWithInviteCode(
                inviteCode = inviteCode,
                dateOfBirth = dateOfBirth
            )

            authToken != null -> loginWithAuthToken(
                authToken = authToken,
                dateOfBirth = dateOfBirth
            )

            else -> showNetworkError()
        }
    }

    /**
     * Clears the lock flag so the next confirm sends a request instead of going back, and clears
     * any shown error.
     */
    fun setDateOfBirth(dateOfBirth: LocalDate) {
        dataState.accountLocked = false
        dataState.dateOfBirth = dateOfBirth
        updateTopScreenState<DateOfBirthScreenState> {
            // The visible text uses the date-only formatter, while the raw value is kept beside it
            // for the picker.
            copy(
                dateOfBirthText = formatters.date.date.format(dateOfBirth),
                dateOfBirthValue = dateOfBirth,
                error = null,
                confirmEnabled = true
            )
        }
    }

    /**
     * Both login helpers follow the same shape: send the request, skip handling if cancelled, then
     * report success or map the error.
     */
    private fun loginWithInviteCode(inviteCode: InviteCode, dateOfBirth: LocalDate) {
        scope.launch {
            // send the request
            val apiResult = apiClient.acceptInviteCode(
                inviteCode = inviteCode.code,
                data = AcceptInviteCodeRequest(
                    acceptedDataPolicyVersion = null,
                    dateOfBirth = dateOfBirth
                )
            )
            // don't handle the API result if the coroutine has been cancelled
            ensureActive()
            when (apiResult) {
                is ApiResult.Success -> {
                    // Invite acceptance reads sessionToken, whereas the token login reads
                    // access_token; both feed the same success handler.
                    onAuthenticationSuccess(apiResult.data.sessionToken)
                }

                is ApiResult.AnyError -> {
                    // log the error
                    defaultLogger?.log(
                        this@DateOfBirthScreenController,
                        LogLevel.Error,
                        "Could not accept invite",
                        apiResult.error
                    )
                    // Only an ApiError carries a server code. Known codes get a specific message,
                    // while unknown codes, missing data and other error kinds all fall back to the
                    // connection error.
                    with(apiResult) {
                        if (this is ApiResult.ApiError) {
                            when (data?.code?.knownOrNull) {
                                ApiErrorData.Code.IncorrectBirthDate -> showBirthDateError()
                                ApiErrorData.Code.AccountLocked -> showAccountLockedError()
                                else -> showNetworkError()
                            }
                        } else {
                            showNetworkError()
                        }
                    }
                }
            }
        }
    }

    private fun loginWithAuthToken(authToken: String, dateOfBirth: LocalDate) {
        scope.launch {
            // send the request
            val apiResult = apiClient.loginWithToken(
                data = LoginWithTokenRequest(
                    authToken = authToken,
                    dateOfBirth = dateOfBirth
                )
            )
            // don't handle the API result if the coroutine has been cancelled
            ensureActive()
            when (apiResult) {
                is ApiResult.Success -> {
                    onAuthenticationSuccess(apiResult.data.access_token)
                }

                is ApiResult.AnyError -> {
                    // log the error
                    defaultLogger?.log(
                        this@DateOfBirthScreenController,
                        LogLevel.Error,
                        "Could not login with token",
                        apiResult.error
                    )
                    with(apiResult) {
                        if (this is ApiResult.ApiError) {
                            when (data?.code?.knownOrNull) {
                                // InvalidToken is handled only on this path, since the invite path
                                // sends no token.
                                ApiErrorData.Code.InvalidToken -> showAuthTokenError()
                                ApiErrorData.Code.IncorrectBirthDate -> showBirthDateError()
                                ApiErrorData.Code.AccountLocked -> showAccountLockedError()
                                else -> showNetworkError()
                            }
                        } else {
                            showNetworkError()
                        }
                    }
                }
            }
        }
    }

    private fun showAuthTokenError() {
        updateTopScreenState<DateOfBirthScreenState> {
            copy(
                mode = DateOfBirthScreenState.Mode.DateOfBirthEntry,
                error = Strings.Authentication.Error.invalidToken
            )
        }
    }

    private fun showBirthDateError() {
        updateTopScreenState<DateOfBirthScreenState> {
            copy(
                mode = DateOfBirthScreenState.Mode.DateOfBirthEntry,
                error = Strings.Authentication.Error.incorrectDateOfBirth
            )
        }
    }

    private fun showAccountLockedError() {
        // This flag makes the next confirmDateOfBirth call goBack; the enabled Done button is what
        // allows that tap.
        dataState.accountLocked = true
        updateTopScreenState<DateOfBirthScreenState> {
            copy(
                mode = DateOfBirthScreenState.Mode.AccountLocked,
                confirmTitle = Strings.Common.Button.done,
                confirmEnabled = true
            )
        }
    }

    /**
     * Also serves as the fallback for any error code that has no dedicated message.
     */
    private fun showNetworkError() {
        updateTopScreenState<DateOfBirthScreenState> {
            copy(
                mode = DateOfBirthScreenState.Mode.DateOfBirthEntry,
                error = Strings.Authentication.Error.noConnection
            )
        }
    }
}

// replaces the content state of the top navigation item if it is of type T and notifies the listener
private inline fun <reified T : Parcelable> DateOfBirthScreenController.updateTopScreenState(transform: T.() -> T) {
    // Edits the top stack entry in place and then tells the listener. For example, a three-item
    // stack updates index 2, while an empty stack has lastIndex -1 and returns unchanged.
    val uiState = uiState
    val index = uiState.stack.lastIndex.takeIf { it >= 0 } ?: return
    val item = uiState.stack[index]
    // If another screen's state is on top, the update is dropped rather than applied to it.
    val state = item.contentState as? T ?: return
    val newState = state.transform()
    uiState.stack[index] = item.copy(contentState = newState)
    // The listener gets the new content state only after the stack has been written.
    uiState.onTopContentStateChange(newState)
}
