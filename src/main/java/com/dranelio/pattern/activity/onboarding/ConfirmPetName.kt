/*
 * Calling this no-argument function forwards to confirmPetName on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class ConfirmPetName(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.confirmPetName()
    }
}
