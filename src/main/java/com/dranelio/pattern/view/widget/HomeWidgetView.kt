/*
 * Contract for home header widgets: redraw from a DailyState and store a transition progress
 * value.
 */
package com.dranelio.pattern.view.widget

import com.dranelio.pattern.state.DailyState

interface HomeWidgetView {
    fun refresh(state: DailyState, stateHasChanged: Boolean)
    fun setTransitionProgress(transitionProgress: Float)
    fun getTransitionProgress(): Float
}
