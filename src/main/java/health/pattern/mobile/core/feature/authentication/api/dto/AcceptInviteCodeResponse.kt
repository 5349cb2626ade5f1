/*
 * Reply to accepting an invite; the session token may be null.
 */
package health.pattern.mobile.core.feature.authentication.api.dto

data class AcceptInviteCodeResponse(
    val sessionToken: String?
)
