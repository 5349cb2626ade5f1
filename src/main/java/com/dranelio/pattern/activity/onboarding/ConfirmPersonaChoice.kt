/*
 * Calling this no-argument function forwards to confirmPersonaChoice on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class ConfirmPersonaChoice(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.confirmPersonaChoice()
    }
}
