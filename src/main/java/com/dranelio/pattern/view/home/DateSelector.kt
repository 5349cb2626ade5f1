/*
 * Binds the generic horizontal selector to LocalDate values and adds no behaviour of its own.
 */
package com.dranelio.pattern.view.home

import android.content.Context
import android.util.AttributeSet
import com.dranelio.pattern.view.HorizontalSelectorView
import org.threeten.bp.LocalDate

class DateSelector : HorizontalSelectorView<LocalDate> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Forwards each standard View constructor form, so the view can be built in code or inflated
     * from XML.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)
}
