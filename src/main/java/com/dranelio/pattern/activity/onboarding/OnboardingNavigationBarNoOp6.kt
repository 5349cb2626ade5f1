package com.dranelio.pattern.activity.onboarding

/* synthetic */ object OnboardingNavigationBarNoOp6 : Function0<Unit> {
    /**
     * This is a shared singleton with no state, and invoking it does nothing.
     */
    override fun invoke() {
        // Intentionally does nothing
    }
}
