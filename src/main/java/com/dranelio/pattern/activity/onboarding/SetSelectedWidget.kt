/*
 * Takes a widget option from WidgetChoiceScreenState and passes it unchanged to setSelectedWidget
 * on the held view model, returning nothing.
 */
package com.dranelio.pattern.activity.onboarding

import com.dranelio.pattern.activity.more.homewidget.WidgetChoiceScreenState

/* synthetic */ class SetSelectedWidget(private val viewModel: OnboardingViewModel) : Function1<WidgetChoiceScreenState.WidgetOption, Unit> {
    override fun invoke(p1: WidgetChoiceScreenState.WidgetOption) {
        viewModel.setSelectedWidget(p1)
    }
}
