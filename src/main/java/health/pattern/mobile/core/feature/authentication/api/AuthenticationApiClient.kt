/*
 * A suspend contract for authentication requests, each returning an ApiResult that wraps a DTO or
 * a model. Callers can look up an invite code, accept it with registration details, request a
 * login email, or exchange an auth token plus birth date for an access token. Implementations
 * decide how each request is sent.
 */
package health.pattern.mobile.core.feature.authentication.api

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.feature.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.feature.authentication.api.dto.AcceptInviteCodeResponse
import health.pattern.mobile.core.feature.authentication.api.dto.LoginWithTokenRequest
import health.pattern.mobile.core.feature.authentication.api.dto.LoginWithTokenResponse
import health.pattern.mobile.core.feature.authentication.api.dto.SendLoginEmailRequest
import health.pattern.mobile.core.feature.authentication.api.dto.SendLoginEmailResponse
import health.pattern.mobile.core.model.auth.InviteCode

interface AuthenticationApiClient {
    suspend fun inviteCode(code: String): ApiResult<InviteCode>

    suspend fun loginWithToken(body: LoginWithTokenRequest): ApiResult<LoginWithTokenResponse>
    suspend fun sendLoginEmail(body: SendLoginEmailRequest): ApiResult<SendLoginEmailResponse>
    /**
     * The invite code is passed apart from the request body, which carries the user and birth
     * date.
     */
    suspend fun acceptInviteCode(
        code: String,
        body: AcceptInviteCodeRequest
    ): ApiResult<AcceptInviteCodeResponse>
}
