/*
 * Specialises FormFieldContainer for OnItemClickSpinner, passing each of the four standard view
 * constructor forms straight to the superclass so it can be created in code or inflated from XML.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet

class OnItemClickSpinnerFormFieldContainer : FormFieldContainer<OnItemClickSpinner> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
}
