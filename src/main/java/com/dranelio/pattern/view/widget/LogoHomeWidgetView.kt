/*
 * Home widget that ignores state updates and only stores the transition progress so it can be read
 * back.
 */
package com.dranelio.pattern.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dranelio.pattern.state.DailyState

class LogoHomeWidgetView : FrameLayout, HomeWidgetView {

    /**
     * Kept only for the getter; nothing in this view draws or lays out from it.
     */
    private var transitionProgress = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * State changes leave this view untouched.
     */
    override fun refresh(state: DailyState, stateHasChanged: Boolean) {
    }

    override fun setTransitionProgress(transitionProgress: Float) {
        this.transitionProgress = transitionProgress
    }

    override fun getTransitionProgress(): Float {
        return transitionProgress
    }
}
