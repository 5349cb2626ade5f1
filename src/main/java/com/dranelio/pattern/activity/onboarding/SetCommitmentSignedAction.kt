/*
 * Adapts the view model's setCommitmentSigned into a Boolean callback that forwards each value
 * unchanged.
 */
package com.dranelio.pattern.activity.onboarding

internal class SetCommitmentSignedAction(
    private val viewModel: OnboardingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(signed: Boolean) {
        viewModel.setCommitmentSigned(signed)
    }
}
