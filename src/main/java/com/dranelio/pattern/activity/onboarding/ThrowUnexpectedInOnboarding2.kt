package com.dranelio.pattern.activity.onboarding

/* synthetic */ object ThrowUnexpectedInOnboarding2 : Function0<Unit> {
    /**
     * Never returns normally, because every invocation throws IllegalStateException with this
     * message.
     */
    override fun invoke() {
        // This should not happen in onboarding
        error("Should not happen in onboarding")
    }
}
