/*
 * Drives the send-login-email screen: setEmail records the typed address in shared data state and
 * mirrors it into the top screen state, while sendEmail validates that address, marks the screen
 * as sending, calls the login-email API in a coroutine and writes either the sent state or an
 * error back. Every update follows one pattern: take the last entry of uiState.stack, go on only
 * if its content is a SendLoginEmailScreenState, replace the entry with a copy and report it
 * through onTopContentStateChange. sendEmail does nothing unless this screen is on top of the
 * stack.
 */
package health.pattern.mobile.core.feature.authentication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.authentication.controller.AuthenticationController
import health.pattern.mobile.core.feature.authentication.api.dto.SendLoginEmailRequest
import health.pattern.mobile.core.resource.Strings
import health.pattern.mobile.core.validation.EmailValidator
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface SendLoginEmailScreenController : AuthenticationController {

    fun sendEmail() {
        // The email comes from dataState, not from the screen state; when no email has been set
        // the call ends with no change.
        val email = dataState.email ?: return
        val currentStack = uiState.stack
        val currentIndex = currentStack.lastIndex
        val screenState = (if (currentIndex >= 0) currentStack[currentIndex].contentState else null)
            as? SendLoginEmailScreenState ?: return
        // Captured before the mode is switched to Sending, so a failed request can restore it, for
        // example EmailEntry or EmailSent, instead of leaving the screen in Sending.
        val previousMode = screenState.mode

        // validate email
        if (!EmailValidator.isValid(email)) {
            // An invalid address only sets the error on the top screen state; the mode stays
            // unchanged and no request is sent.
            val navigableState = uiState
            val index = navigableState.stack.lastIndex
            if (index >= 0) {
                val item = navigableState.stack[index]
                val current = item.contentState as? SendLoginEmailScreenState
                if (current != null) {
                    val updated = current.copy(error = Strings.Authentication.Error.invalidEmail)
                    navigableState.stack[index] = item.copy(contentState = updated)
                    navigableState.onTopContentStateChange(updated)
                }
            }
            return
        }

        val navigableState = uiState
        val index = navigableState.stack.lastIndex
        if (index >= 0) {
            val item = navigableState.stack[index]
            val current = item.contentState as? SendLoginEmailScreenState
            if (current != null) {
                val updated = current.copy(mode = SendLoginEmailScreenState.Mode.Sending)
                navigableState.stack[index] = item.copy(contentState = updated)
                navigableState.onTopContentStateChange(updated)
            }
        }
        // The stack may change while the request is in flight, so both result branches re-read
        // uiState and its top entry instead of reusing screenState.
        scope.launch {
            val response = apiClient.sendLoginEmail(SendLoginEmailRequest(email))
            // If scope was cancelled during the request this throws CancellationException, so no
            // result is written to the stack.
            ensureActive()
            when (response) {
                is ApiResult.Success -> {
                    // When the response has no expireTime, linkExpiration becomes null and any
                    // earlier expiration text is cleared.
                    val linkExpiration = response.data.expireTime?.let { expireTime ->
                        formatters.date.dateAndTime.format(expireTime)
                    }
                    val resultState = uiState
                    val resultIndex = resultState.stack.lastIndex
                    if (resultIndex >= 0) {
                        val item = resultState.stack[resultIndex]
                        val current = item.contentState as? SendLoginEmailScreenState
                        if (current != null) {
                            // Success clears any earlier error and switches the button title to
                            // the resend text.
                            val updated = current.copy(
                                mode = SendLoginEmailScreenState.Mode.EmailSent,
                                error = null,
                                linkExpiration = linkExpiration,
                                sendButtonTitle = Strings.Authentication.SendLoginEmail.resendLink,
                            )
                            resultState.stack[resultIndex] = item.copy(contentState = updated)
                            resultState.onTopContentStateChange(updated)
                        }
                    }
                }
                is ApiResult.AnyError -> {
                    val resultState = uiState
                    val resultIndex = resultState.stack.lastIndex
                    if (resultIndex >= 0) {
                        val item = resultState.stack[resultIndex]
                        val current = item.contentState as? SendLoginEmailScreenState
                        if (current != null) {
                            // Every error kind is shown as the no-connection message, and the mode
                            // returns to the value it had before Sending.
                            val updated = current.copy(
                                mode = previousMode,
                                error = Strings.Authentication.Error.noConnection,
                            )
                            resultState.stack[resultIndex] = item.copy(contentState = updated)
                            resultState.onTopContentStateChange(updated)
                        }
                    }
                }
            }
        }
    }

    fun setEmail(email: String) {
        // Stored before the stack is checked, so dataState.email is updated even when another
        // screen is on top.
        dataState.email = email
        val navigableState = uiState
        val index = navigableState.stack.lastIndex
        if (index >= 0) {
            val item = navigableState.stack[index]
            val current = item.contentState as? SendLoginEmailScreenState
            if (current != null) {
                val updated = current.copy(email = email)
                navigableState.stack[index] = item.copy(contentState = updated)
                navigableState.onTopContentStateChange(updated)
            }
        }
    }
}
