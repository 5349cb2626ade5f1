/*
 * Declares the suspending authentication calls: sending a login email, logging in with a token and
 * birth date, and looking up and accepting an invite code. Each returns an ApiResult, so callers
 * branch on Success versus its error variants. inviteCode returns ApiResult<out InviteCode>, so
 * its success value may be a subtype of InviteCode.
 */
package health.pattern.mobile.core.authentication.api

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeResponse
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenRequest
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenResponse
import health.pattern.mobile.core.authentication.api.dto.SendLoginEmailRequest
import health.pattern.mobile.core.authentication.api.dto.SendLoginEmailResponse
import health.pattern.mobile.core.model.auth.InviteCode

interface AuthenticationApiClient {
    suspend fun sendLoginEmail(body: SendLoginEmailRequest): ApiResult<SendLoginEmailResponse>

    suspend fun loginWithToken(body: LoginWithTokenRequest): ApiResult<LoginWithTokenResponse>

    suspend fun inviteCode(code: String): ApiResult<out InviteCode>

    suspend fun acceptInviteCode(
        code: String,
        body: AcceptInviteCodeRequest
    ): ApiResult<AcceptInviteCodeResponse>
}
