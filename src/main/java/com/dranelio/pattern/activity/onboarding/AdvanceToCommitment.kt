/*
 * Calling this no-argument function makes the held view model advance to the Commitment step.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class AdvanceToCommitment(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.advance(OnboardingViewModel.Step.Commitment)
    }
}
