/*
 * Calling this no-argument function forwards to confirmRoutine on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class ConfirmRoutine(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.confirmRoutine()
    }
}
