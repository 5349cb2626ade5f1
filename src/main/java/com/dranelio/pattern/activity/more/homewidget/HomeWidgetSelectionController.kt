/*
 * Contract shared by step controllers: saved selections, optional plan, current nested state, and
 * advancing past a step.
 */
package com.dranelio.pattern.activity.more.homewidget

import com.dranelio.pattern.compose.content.NestedState
import com.dranelio.pattern.model.plan.Plan

interface HomeWidgetSelectionController {

    val savedState: HomeWidgetSelectionSavedSate
    val plan: Plan?
    val currentState: NestedState<*>

    fun advance(fromStep: HomeWidgetSelectionStep)
}
