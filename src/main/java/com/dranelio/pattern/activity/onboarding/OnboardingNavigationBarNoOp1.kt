package com.dranelio.pattern.activity.onboarding

/* synthetic */ object OnboardingNavigationBarNoOp1 : Function0<Unit> {
    /**
     * Does nothing when invoked, so this navigation-bar action has no effect.
     */
    override fun invoke() {
        // Intentionally does nothing
    }
}
