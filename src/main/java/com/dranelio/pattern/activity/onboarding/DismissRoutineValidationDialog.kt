/*
 * Calling this no-argument function forwards to dismissRoutineValidationDialog on the held view
 * model.
 */
package com.dranelio.pattern.activity.onboarding

/* synthetic */ class DismissRoutineValidationDialog(private val viewModel: OnboardingViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.dismissRoutineValidationDialog()
    }
}
