/*
 * Takes an Int and a Boolean and passes both, in that order, to setFixedGoalChecked on the held
 * view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class SetFixedGoalChecked(private val viewModel: OnboardingViewModel) : Function2<Int, Boolean, Unit> {
    override fun invoke(p1: Int, p2: Boolean) {
        viewModel.setFixedGoalChecked(p1, p2)
    }
}
