/*
 * Handles the send-login-email screen: setEmail records the typed address and clears the error,
 * while sendEmail validates it, marks the screen Sending, calls the API in a coroutine and then
 * shows either the sent state or a connection error. Every UI change follows one pattern: take the
 * top stack entry, go on only if its content is a SendLoginEmailScreenState, replace the entry
 * with a copy and report the new state through onTopContentStateChange. The address that gets sent
 * comes from dataState, and the screen state mirrors it for display.
 */
package health.pattern.mobile.core.authentication.screen

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.SendLoginEmailRequest
import health.pattern.mobile.core.authentication.controller.AuthenticationController
import health.pattern.mobile.core.validation.EmailValidator
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

interface SendLoginEmailScreenController : AuthenticationController {
    fun sendEmail() {
        val emailAddress = dataState.email
        // With no stored email nothing happens, not even an error message.
        if (emailAddress != null) {
            // Null when the stack is empty or its top entry is another screen, and sendEmail then
            // does nothing.
            val topScreenState = uiState.stack.lastIndex.takeIf { it >= 0 }
                ?.let { uiState.stack[it].contentState }
                ?.let { it as? SendLoginEmailScreenState }
            if (topScreenState != null) {
                // Restored on failure, since the mode is switched to Sending below
                val previousMode = topScreenState.mode

                // An invalid address only sets the invalidEmail error on the screen and returns
                // before any network call or mode change.
                if (!EmailValidator.isValid(emailAddress)) {
                    uiState.stack.lastIndex.takeIf { it >= 0 }?.let { entryIndex ->
                        val stackEntry = uiState.stack[entryIndex]
                        stackEntry.contentState.let { it as? SendLoginEmailScreenState }?.let { topScreenState ->
                            val newScreenState = topScreenState.copy(
                                error = strings.error.invalidEmail,
                            )
                            uiState.stack[entryIndex] = stackEntry.copy(
                                contentState = newScreenState,
                            )
                            uiState.onTopContentStateChange(newScreenState)
                        }
                    }
                    return
                }

                // Sending is set before the request starts, so the screen state shows it for the
                // whole call.
                uiState.stack.lastIndex.takeIf { it >= 0 }?.let { entryIndex ->
                    val stackEntry = uiState.stack[entryIndex]
                    stackEntry.contentState.let { it as? SendLoginEmailScreenState }?.let { topScreenState ->
                        val newScreenState = topScreenState.copy(
                            mode = SendLoginEmailScreenState.Mode.Sending,
                        )
                        uiState.stack[entryIndex] = stackEntry.copy(
                            contentState = newScreenState,
                        )
                        uiState.onTopContentStateChange(newScreenState)
                    }
                }
                scope.launch {
                    val toReturn = apiClient.sendLoginEmail(
                        SendLoginEmailRequest(emailAddress),
                    )
                    // If the scope was cancelled while the request ran, this throws and no result
                    // is applied to the screen.
                    ensureActive()
                    when (toReturn) {
                        is ApiResult.Success -> {
                            // When the response has no expiry time, linkExpiration becomes null
                            // and replaces any earlier value.
                            val linkExpirationTime = toReturn.data.expireTime
                            val linkExpiration = linkExpirationTime?.let {
                                formatters.date.dateAndTime.format(it)
                            }
                            // The stack is read again after the call, so if another screen is now
                            // on top the result is dropped.
                            uiState.stack.lastIndex.takeIf { it >= 0 }?.let { entryIndex ->
                                val stackEntry = uiState.stack[entryIndex]
                                stackEntry.contentState.let { it as? SendLoginEmailScreenState }?.let { topScreenState ->
                                    val newScreenState = topScreenState.copy(
                                        mode = SendLoginEmailScreenState.Mode.EmailSent,
                                        linkExpiration = linkExpiration,
                                        sendButtonTitle = strings.sendLoginEmail.resendLink,
                                    )
                                    uiState.stack[entryIndex] = stackEntry.copy(
                                        contentState = newScreenState,
                                    )
                                    uiState.onTopContentStateChange(newScreenState)
                                }
                            }
                        }

                        is ApiResult.AnyError -> {
                            // Every error kind is shown as noConnection, and the mode goes back to
                            // what it was before sending, for example EmailSent after a failed
                            // resend, so the screen keeps its earlier view.
                            uiState.stack.lastIndex.takeIf { it >= 0 }?.let { entryIndex ->
                                val stackEntry = uiState.stack[entryIndex]
                                stackEntry.contentState.let { it as? SendLoginEmailScreenState }?.let { topScreenState ->
                                    val newScreenState = topScreenState.copy(
                                        mode = previousMode,
                                        error = strings.error.noConnection,
                                    )
                                    uiState.stack[entryIndex] = stackEntry.copy(
                                        contentState = newScreenState,
                                    )
                                    uiState.onTopContentStateChange(newScreenState)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun setEmail(email: String) {
        // dataState is updated even when the top screen is not this one, so a later sendEmail uses
        // this address.
        dataState.email = email
        uiState.stack.lastIndex.takeIf { it >= 0 }?.let { entryIndex ->
            val stackEntry = uiState.stack[entryIndex]
            // Editing the address clears any shown error.
            stackEntry.contentState.let { it as? SendLoginEmailScreenState }?.let { topScreenState ->
                val newScreenState = topScreenState.copy(
                    email = email,
                    error = null,
                )
                uiState.stack[entryIndex] = stackEntry.copy(
                    contentState = newScreenState,
                )
                uiState.onTopContentStateChange(newScreenState)
            }
        }
    }
}
