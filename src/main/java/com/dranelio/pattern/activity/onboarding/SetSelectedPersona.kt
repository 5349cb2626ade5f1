/*
 * Takes a persona option from MeterPersonaChoiceScreenState and passes it unchanged to
 * setSelectedPersona on the held view model, returning nothing.
 */
package com.dranelio.pattern.activity.onboarding

import com.dranelio.pattern.activity.more.homewidget.MeterPersonaChoiceScreenState

/* synthetic */ class SetSelectedPersona(private val viewModel: OnboardingViewModel) : Function1<MeterPersonaChoiceScreenState.PersonaOption, Unit> {
    override fun invoke(p1: MeterPersonaChoiceScreenState.PersonaOption) {
        viewModel.setSelectedPersona(p1)
    }
}
