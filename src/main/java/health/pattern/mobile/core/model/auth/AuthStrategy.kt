package health.pattern.mobile.core.model.auth

/** An enum representing a user's authentication strategy. */
enum class AuthStrategy {
    /**
     * InviteCode.authStrategy wraps this enum in ServerEnum; constant names keep their lowercase
     * spelling.
     */
    password,
    tokenAndDob,
    saml,
    oauth2,
    clientCredentials
}
