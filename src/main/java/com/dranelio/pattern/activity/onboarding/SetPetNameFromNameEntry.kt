/*
 * Takes a string and passes it unchanged to setPetNameFromNameEntry on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class SetPetNameFromNameEntry(private val viewModel: OnboardingViewModel) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.setPetNameFromNameEntry(p1)
    }
}
