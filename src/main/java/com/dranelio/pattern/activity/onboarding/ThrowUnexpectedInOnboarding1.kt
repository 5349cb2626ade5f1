package com.dranelio.pattern.activity.onboarding

/* synthetic */ object ThrowUnexpectedInOnboarding1 : Function0<Unit> {
    /**
     * error throws IllegalStateException, so invoking this callback during onboarding crashes.
     */
    override fun invoke() {
        // This should not happen in onboarding
        error("Should not happen in onboarding")
    }
}
