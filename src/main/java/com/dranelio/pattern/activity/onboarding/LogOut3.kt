/*
 * Calling this no-argument function forwards to logOut on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class LogOut3(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.logOut()
    }
}
