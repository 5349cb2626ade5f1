/*
 * Calling this no-argument function forwards to dismissPersonaChoiceDialog on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class DismissPersonaChoiceDialog(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissPersonaChoiceDialog()
    }
}
