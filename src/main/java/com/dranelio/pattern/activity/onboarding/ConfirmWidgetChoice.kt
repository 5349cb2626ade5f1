/*
 * Calling this no-argument function forwards to confirmWidgetChoice on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class ConfirmWidgetChoice(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.confirmWidgetChoice()
    }
}
