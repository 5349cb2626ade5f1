/*
 * Calling this no-argument function forwards to prepareForOnboarding on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class PrepareForOnboarding1(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.prepareForOnboarding()
    }
}
