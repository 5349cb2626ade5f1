package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Sub-class of FormFieldContainer that takes views of any type android.view.View.
 *
 * @see FormFieldContainer
 */
class AnyFormFieldContainer : FormFieldContainer<View> {
    /**
     * @see FormFieldContainer#FormFieldContainer
     */
    constructor(context: Context) : super(context)

    /**
     * @see FormFieldContainer#FormFieldContainer
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * @see FormFieldContainer#FormFieldContainer
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    /**
     * @see FormFieldContainer#FormFieldContainer
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    )
}
