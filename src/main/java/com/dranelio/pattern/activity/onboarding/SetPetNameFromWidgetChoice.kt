/*
 * Takes a string and passes it unchanged to setPetNameFromWidgetChoice on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class SetPetNameFromWidgetChoice(private val viewModel: OnboardingViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.setPetNameFromWidgetChoice(p1)
    }
}
