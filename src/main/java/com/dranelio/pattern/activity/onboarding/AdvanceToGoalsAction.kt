/*
 * Wraps the view model's advance call with the Goals step as a function that takes no arguments.
 */
package com.dranelio.pattern.activity.onboarding

class AdvanceToGoalsAction(
    private val viewModel: OnboardingViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.advance(OnboardingViewModel.Step.Goals)
    }
}
