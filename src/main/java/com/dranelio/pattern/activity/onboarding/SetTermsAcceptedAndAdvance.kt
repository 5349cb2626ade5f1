/*
 * Calling this no-argument function forwards to setTermsAcceptedAndAdvance on the held view model
 * and does nothing else.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class SetTermsAcceptedAndAdvance(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.setTermsAcceptedAndAdvance()
    }
}
