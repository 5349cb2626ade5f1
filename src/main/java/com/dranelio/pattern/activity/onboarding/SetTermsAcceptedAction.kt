/*
 * Adapts the view model's setTermsAccepted into a Boolean callback that forwards each value
 * unchanged.
 */
package com.dranelio.pattern.activity.onboarding

class SetTermsAcceptedAction(
    private val viewModel: OnboardingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        viewModel.setTermsAccepted(accepted)
    }
}
