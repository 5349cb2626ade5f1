/*
 * Login reply; the access token and token type may be null.
 */
package health.pattern.mobile.core.feature.authentication.api.dto

data class LoginWithTokenResponse(
    val access_token: String?,
    val token_type: String?
)
