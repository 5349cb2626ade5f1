/*
 * Extends the home widget selection contract with the onboarding view model's state types. It adds
 * the scope, the services and the step-advancing hook that shared onboarding logic, such as
 * routine editing, builds on.
 */
package com.dranelio.pattern.activity.onboarding

import com.dranelio.pattern.activity.more.homewidget.HomeWidgetSelectionController
import com.dranelio.pattern.model.plan.Plan
import com.dranelio.pattern.network.PatternService
import com.dranelio.pattern.persistence.UserSync

import kotlinx.coroutines.CoroutineScope

interface OnboardingController : HomeWidgetSelectionController {
    val scope: CoroutineScope
    override val currentState: OnboardingViewModel.State<*>
    override val savedState: OnboardingViewModel.SavedState

    override val plan: Plan

    val patternService: PatternService
    val userSync: UserSync

    /**
     * Called with the step just completed; routine confirmation passes Step.Routine.
     */
    fun advance(fromStep: OnboardingViewModel.Step)
}
