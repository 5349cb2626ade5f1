/*
 * Runs the date-of-birth check of sign-in: setDateOfBirth stores the chosen date and enables
 * confirming, then confirmDateOfBirth puts the screen into Checking and sends the date with
 * whichever credential is stored, the invite code first, else the auth token. Each request runs as
 * a coroutine on scope; a success passes the returned token to onAuthenticationSuccess, and a
 * failure is logged and mapped by its server code to one of the show*Error methods.
 * dataState.accountLocked carries over between calls: after a locked response the next confirm
 * goes back instead of retrying, until a new date is set.
 */
package health.pattern.mobile.core.authentication.screen

import health.pattern.mobile.core.api.ApiErrorData.Code
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeResponse
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenRequest
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenResponse
import health.pattern.mobile.core.authentication.controller.AuthenticationController
import health.pattern.mobile.core.authentication.screen.DateOfBirthScreenState.Mode
import health.pattern.mobile.core.log.LogLevel
import health.pattern.mobile.core.log.defaultLogger
import health.pattern.mobile.core.model.auth.InviteCode

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate

interface DateOfBirthScreenController : AuthenticationController {
    fun confirmDateOfBirth() {
        // After a locked response the confirm button stays enabled with the done title, so
        // pressing it lands here and leaves the screen without sending another request.
        if (dataState.accountLocked) {
            goBack()
            return
        }
        // Before any date has been set, confirming does nothing and the mode stays unchanged.
        val dateOfBirth = dataState.dateOfBirth ?: return
        // Checking is set before the request so the screen shows it while the coroutine runs; the
        // error handlers later set the mode to DateOfBirthEntry or AccountLocked.
        uiState.modifyTopContentState<DateOfBirthScreenState> { copy(mode = Mode.Checking) }
        val inviteCode = dataState.inviteCode
        val authToken = dataState.authToken
        // With neither credential stored, showNetworkError at once switches the mode from Checking
        // back to DateOfBirthEntry.
        when {
            inviteCode != null -> loginWithInviteCode(inviteCode, dateOfBirth)
            authToken != null -> loginWithAuthToken(authToken, dateOfBirth)
            else -> showNetworkError()
        }
    }

    fun setDateOfBirth(dateOfBirth: LocalDate) {
        // Picking a new date lifts the lock flag, so confirmDateOfBirth sends a request again
        // instead of calling goBack.
        dataState.accountLocked = false
        dataState.dateOfBirth = dateOfBirth
        uiState.modifyTopContentState<DateOfBirthScreenState> {
            // Clearing error removes the message left by a failed attempt as soon as the user
            // changes the date.
            copy(
                dateOfBirthText = formatters.date.date.format(dateOfBirth),
                dateOfBirthValue = dateOfBirth,
                confirmEnabled = true,
                error = null,
            )
        }
    }

    private fun loginWithInviteCode(
        inviteCode: InviteCode,
        dateOfBirth: LocalDate,
    ) {
        scope.launch {
            val request = AcceptInviteCodeRequest(null, dateOfBirth)
            val result = apiClient.acceptInviteCode(inviteCode.code, request)
            // If scope was cancelled while the request was running, this throws
            // CancellationException, so no screen state is changed after cancellation.
            ensureActive()
            when (result) {
                is ApiResult.Success<AcceptInviteCodeResponse> -> {
                    onAuthenticationSuccess(result.data.sessionToken)
                }
                is ApiResult.AnyError -> {
                    val error = result.error
                    defaultLogger?.log(
                        source = this@DateOfBirthScreenController,
                        level = LogLevel.Error,
                        message = "Could not accept invite",
                        throwable = error,
                    )
                    // Only ApiError is matched against a server code; any other error type shows
                    // the network message.
                    if (result is ApiResult.ApiError) {
                        // The safe calls give null when the error carries no data or code; that
                        // case and every code not listed here fall to showNetworkError.
                        when (result.data?.code?.knownOrNull) {
                            Code.IncorrectBirthDate -> showBirthDateError()
                            Code.AccountLocked -> showAccountLockedError()
                            else -> showNetworkError()
                        }
                    } else {
                        showNetworkError()
                    }
                }
            }
        }
    }

    private fun loginWithAuthToken(
        authToken: String,
        dateOfBirth: LocalDate,
    ) {
        scope.launch {
            val result = apiClient.loginWithToken(LoginWithTokenRequest(authToken, dateOfBirth))
            ensureActive()
            when (result) {
                is ApiResult.Success<LoginWithTokenResponse> -> {
                    onAuthenticationSuccess(result.data.access_token)
                }
                is ApiResult.AnyError -> {
                    val error = result.error
                    defaultLogger?.log(
                        source = this@DateOfBirthScreenController,
                        level = LogLevel.Error,
                        message = "Could not login with token",
                        throwable = error,
                    )
                    if (result is ApiResult.ApiError) {
                        when (result.data?.code?.knownOrNull) {
                            // InvalidToken is matched only on this path; the invite-code path
                            // sends that code to the network message.
                            Code.InvalidToken -> {
                                showAuthTokenError()
                            }
                            Code.IncorrectBirthDate -> {
                                showBirthDateError()
                            }
                            Code.AccountLocked -> {
                                showAccountLockedError()
                            }
                            else -> {
                                showNetworkError()
                            }
                        }
                    } else {
                        showNetworkError()
                    }
                }
            }
        }
    }

    private fun showAuthTokenError() {
        // The mode returns to DateOfBirthEntry, so the user can edit the date and confirm again.
        uiState.modifyTopContentState<DateOfBirthScreenState> {
            copy(
                mode = Mode.DateOfBirthEntry,
                error = strings.error.invalidToken,
            )
        }
    }

    private fun showBirthDateError() {
        uiState.modifyTopContentState<DateOfBirthScreenState> {
            copy(
                mode = Mode.DateOfBirthEntry,
                error = strings.error.incorrectDateOfBirth,
            )
        }
    }

    private fun showAccountLockedError() {
        // confirmDateOfBirth reads this flag on the next press; setDateOfBirth clears it.
        dataState.accountLocked = true
        uiState.modifyTopContentState<DateOfBirthScreenState> {
            // confirmEnabled is forced true so the next press reaches the locked branch of
            // confirmDateOfBirth and calls goBack.
            copy(
                mode = Mode.AccountLocked,
                confirmEnabled = true,
                confirmTitle = strings.dateOfBirth.done,
            )
        }
    }

    /**
     * Used for errors that are not ApiError, for server codes with no own handler, and when no
     * credential is stored.
     */
    private fun showNetworkError() {
        uiState.modifyTopContentState<DateOfBirthScreenState> {
            copy(
                mode = Mode.DateOfBirthEntry,
                error = strings.error.noConnection,
            )
        }
    }
}
