package health.pattern.mobile.core.model.auth

/** An enum representing the action to be taken with an invite code. */
enum class InviteCodeAction {
    /**
     * InviteCode.inviteCodeAction wraps this enum in ServerEnum; constant names keep their
     * lowercase spelling.
     */
    register,
    authenticate,
    anonymous
}
