/*
 * Takes a string and passes it unchanged to setCustomGoal on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class SetCustomGoal(private val viewModel: OnboardingViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.setCustomGoal(p1)
    }
}
