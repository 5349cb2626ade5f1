/*
 * Token login response with an optional access token and token type.
 */
package health.pattern.mobile.core.authentication.api.dto

data class LoginWithTokenResponse(
    val access_token: String?,
    val token_type: String?
)
