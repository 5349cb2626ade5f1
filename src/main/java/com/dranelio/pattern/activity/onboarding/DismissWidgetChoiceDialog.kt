/*
 * Calling this no-argument function forwards to dismissWidgetChoiceDialog on the held view model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class DismissWidgetChoiceDialog(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissWidgetChoiceDialog()
    }
}
