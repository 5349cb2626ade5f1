package health.pattern.mobile.core.authentication.api.dto

/**
 * The address the login link is sent to.
 */
data class SendLoginEmailRequest(
    val email: String
)
