/*
 * Response to accepting an invite; the session token may be absent.
 */
package health.pattern.mobile.core.authentication.api.dto

data class AcceptInviteCodeResponse(
    val sessionToken: String?
)
