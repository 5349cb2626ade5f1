/*
 * Retrofit interface for the auth endpoints reached without a session: login email, token login,
 * invite code lookup and acceptance, and logout. Each call is a suspend function whose outcome
 * comes back wrapped in ApiResult.
 */
package com.dranelio.pattern.network

import com.dranelio.pattern.model.auth.InviteCode
import com.dranelio.pattern.network.dto.AcceptEndUserInviteRequest

import health.pattern.mobile.core.api.ApiResult
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeRequest
import health.pattern.mobile.core.authentication.api.dto.AcceptInviteCodeResponse
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenRequest
import health.pattern.mobile.core.authentication.api.dto.LoginWithTokenResponse
import health.pattern.mobile.core.authentication.api.dto.SendLoginEmailRequest
import health.pattern.mobile.core.authentication.api.dto.SendLoginEmailResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface PatternNonAuthenticatedService {

    /**
     * Paths start with '/', so Retrofit resolves them from the host root and drops any path
     * segment in api_base_url.
     */
    @Headers("Accept: application/json")
    @POST("/api/auth/sendLoginEmail")
    suspend fun sendLoginEmail(
        @Body body: SendLoginEmailRequest
    ): ApiResult<SendLoginEmailResponse>

    @POST("/api/auth/loginWithToken")
    suspend fun loginWithToken(
        @Body body: LoginWithTokenRequest
    ): ApiResult<LoginWithTokenResponse>

    /**
     * Retrofit URL-encodes the code before it replaces {code}, so characters such as '/' cannot
     * change the path.
     */
    @Headers("Accept: application/json")
    @GET("/api/auth/inviteCodes/{code}")
    suspend fun inviteCode(
        @Path("code") code: String
    ): ApiResult<InviteCode>

    @POST("/api/auth/acceptEndUserInvite")
    suspend fun acceptEndUserInvite(
        @Body body: AcceptEndUserInviteRequest
    ): ApiResult<LoginWithTokenResponse>

    @POST("/api/auth/inviteCodes/{code}/accept")
    suspend fun acceptInviteCode(
        @Path("code") code: String,
        @Body body: AcceptInviteCodeRequest,
    ): ApiResult<AcceptInviteCodeResponse>

    /**
     * The client for this service adds no Authorization header, so the caller must pass the value
     * to send.
     */
    @POST("/api/auth/logout")
    suspend fun logout(
        @Header("Authorization") authorization: String
    ): ApiResult<Unit>
}
