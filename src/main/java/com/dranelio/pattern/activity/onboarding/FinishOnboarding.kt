/*
 * Calling this no-argument function forwards to finish on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class FinishOnboarding(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.finish()
    }
}
