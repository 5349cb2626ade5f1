/*
 * Narrows FormFieldContainer to EditText fields and adds nothing of its own: each of the four
 * constructors passes its arguments straight to the matching superclass constructor, whose setup
 * applies unchanged.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/**
 * A [FormFieldContainer] that's specific for wrapping [EditText] views.
 */
class EditTextFormFieldContainer : FormFieldContainer<EditText> {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
}
