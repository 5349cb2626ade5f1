/*
 * Defines what an authentication controller must expose: a coroutine scope, a navigable screen
 * state, string and formatter resources, the shared AuthenticationDataState and an API client.
 * Back navigation has a default that pops uiState, while the start callbacks and the success
 * handler are left to implementers.
 */
package health.pattern.mobile.core.authentication.controller

import health.pattern.mobile.core.authentication.api.AuthenticationApiClient
import health.pattern.mobile.core.authentication.resource.AuthenticationFormatters
import health.pattern.mobile.core.authentication.resource.AuthenticationStrings
import health.pattern.mobile.core.authentication.screen.AuthenticationScreenState
import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.ui.NavigableState
import kotlinx.coroutines.CoroutineScope

interface AuthenticationController {
    val scope: CoroutineScope
    val uiState: NavigableState<AuthenticationScreenState>
    val strings: AuthenticationStrings
    val formatters: AuthenticationFormatters
    val dataState: AuthenticationDataState
    val apiClient: AuthenticationApiClient

    /**
     * The default just delegates to uiState.pop and returns whatever it returns.
     */
    fun goBack() =
        uiState.pop()

    /**
     * Both callbacks are nullable mutable properties, so they can be assigned or cleared after
     * construction, and each takes an InviteCode.
     */
    var onStartRegistration: ((inviteCode: InviteCode) -> Unit)?
    var onStartOAuth2Authentication: ((inviteCode: InviteCode) -> Unit)?
    fun onAuthenticationSuccess(sessionToken: String?)
}
