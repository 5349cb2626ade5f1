/*
 * Binds the generic horizontal selector to PlanPhase values and adds no behaviour of its own.
 */
package com.dranelio.pattern.view.home

import android.content.Context
import android.util.AttributeSet
import com.dranelio.pattern.model.plan.PlanPhase
import com.dranelio.pattern.view.HorizontalSelectorView

class PlanPhaseSelector : HorizontalSelectorView<PlanPhase> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Forwards every standard View constructor form, so layouts can inflate it with attributes and
     * styles.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)
}
