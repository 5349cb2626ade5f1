/*
 * Adapts the shared authentication API contract to this app's network service for calls made
 * without a logged-in session. Each overridden call forwards its arguments unchanged to the
 * matching method of the injected service and returns that service's ApiResult as is. The only
 * state is the service reference, so calls need no particular order. Any failure reaches the
 * caller inside the ApiResult and is not handled here.
 */
package com.dranelio.pattern.core.authentication

import com.dranelio.pattern.network.PatternNonAuthenticatedService
import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeResponse
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenRequest
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenResponse
import health.pattern.mobile.core.authentication.api.dto.SendLoginEmailRequest
import health.pattern.mobile.core.authentication.api.dto.SendLoginEmailResponse
import health.pattern.mobile.core.model.auth.InviteCode
import health.pattern.mobile.core.authentication.api.AuthenticationApiClient as CoreAuthenticationApiClient

class AuthenticationApiClient(
    val patternNonAuthenticatedService: PatternNonAuthenticatedService
) : CoreAuthenticationApiClient {

    override suspend fun inviteCode(code: String): ApiResult<InviteCode> =
        patternNonAuthenticatedService.inviteCode(code)

    /**
     * The invite code is passed separately from the request body, and both are forwarded in the
     * same order.
     */
    override suspend fun acceptInviteCode(
        code: String,
        body: AcceptInviteCodeRequest
    ): ApiResult<AcceptInviteCodeResponse> =
        patternNonAuthenticatedService.acceptInviteCode(code, body)

    override suspend fun loginWithToken(body: LoginWithTokenRequest): ApiResult<LoginWithTokenResponse> =
        patternNonAuthenticatedService.loginWithToken(body)

    override suspend fun sendLoginEmail(body: SendLoginEmailRequest): ApiResult<SendLoginEmailResponse> =
        patternNonAuthenticatedService.sendLoginEmail(body)
}
