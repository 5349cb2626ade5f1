package health.pattern.mobile.core.model.auth

/** An enum representing the type of the invite code. */
enum class InviteCodeType {
    /**
     * InviteCode.type wraps this enum in ServerEnum; constant names keep their lowercase spelling.
     */
    plan,
    user
}
