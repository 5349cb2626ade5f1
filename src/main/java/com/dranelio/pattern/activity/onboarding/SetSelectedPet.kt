/*
 * Takes a pet option from PetChoiceScreenState and passes it unchanged to setSelectedPet on the
 * held view model, returning nothing.
 */
package com.dranelio.pattern.activity.onboarding

import com.dranelio.pattern.activity.more.homewidget.PetChoiceScreenState

/* synthetic */ class SetSelectedPet(private val viewModel: OnboardingViewModel) : Function1<PetChoiceScreenState.PetOption, Unit> {
    override fun invoke(p1: PetChoiceScreenState.PetOption) {
        viewModel.setSelectedPet(p1)
    }
}
