package com.dranelio.pattern.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.dranelio.pattern.R
import com.dranelio.pattern.extension.setColorFilter

/**
 * View that provides a common structure for form fields.
 *
 * This container holds the field and optional accessory views that can be shown and hidden
 * independently:
 * - label (above the field)
 * - error text (below the field)
 *
 * The field is the only required view. Add it either as an XML child of this view, or
 * programmatically using [field]. See [setField] for restrictions.
 *
 * Label and error text can be set using [labelText] and [errorText].
 */
open class FormFieldContainer<Field : View> : LinearLayout {

    constructor(context: Context) : super(context) {
        // Vertical stacking gives the order label, field, error text.
        orientation = VERTICAL
        applyAttributes(null, R.attr.patternFormFieldContainerStyle, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        applyAttributes(attrs, R.attr.patternFormFieldContainerStyle, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        // Unlike the shorter constructors, this uses the caller's defStyleAttr in place of
        // patternFormFieldContainerStyle.
        applyAttributes(attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
    ) {
        orientation = VERTICAL
        applyAttributes(attrs, defStyleAttr, defStyleRes)
    }

    private var _field: Field? = null
    var field: Field?
        /**
         * The contained field. The field is typically added as an XML child of this class, but can
         * also be added using this property. When set in code, the field is added at view index 1
         * to follow the label.
         */
        get() = _field
        set(newField) {
            _field?.let {
                removeView(it)
                setFieldRef(null)
            }
            newField?.let {
                // Index 1 places the field right after the label, which sits at index 0 once the
                // accessory views exist.
                addView(it, minOf(1, childCount))
                setFieldRef(it)
            }
        }

    /**
     * An optional label placed above the field. If [labelText] is set when constructing the view,
     * [labelText] is initially set as the label's text. Otherwise, the label will not appear until
     * [labelText] is set.
     */
    var labelText: CharSequence?
        get() = label.text
        set(value) {
            label.text = value
            // A null or blank label hides the label view.
            label.isVisible = hasLabel
        }

    /**
     * `true` if a non-blank value has been set via [labelText].
     */
    val hasLabel: Boolean get() = !label.text.isNullOrBlank()

    /**
     * An optional label placed below the field to inform the user about a validation error. If
     * [errorText] is set when constructing the view, [errorText] is initially set as the error
     * text's text. Otherwise, no error text appears until [errorText] is set.
     */
    var errorText: CharSequence?
        get() = errorLabel.text
        set(value) {
            errorLabel.text = value
            errorLabel.isVisible = hasError
            // Triggers drawableStateChanged, which adds or clears the error tint on the field
            // background.
            refreshDrawableState()
        }

    /**
     * `true` if a non-blank value has been set via [errorText].
     */
    val hasError: Boolean get() = !errorLabel.text.isNullOrBlank()

    private var fieldOriginalBackground: Drawable? = null
    private var fieldErrorBackgroundTint: Int? = null

    private var initialLabelText: CharSequence? = null
    private var labelTextAppearance = 0
    private lateinit var label: TextView

    private var initialErrorText: CharSequence? = null
    private var errorLabelTextAppearance = 0
    private lateinit var errorLabel: TextView

    private var accessoryViewsCreated = false

    private fun setFieldRef(value: Field?) {
        _field = value
        fieldOriginalBackground = value?.background
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The first XML child is taken as the field. The accessory views are added afterwards, so
        // the label ends up before it.
        if (childCount > 0) {
            // Field is expected to be the first child
            @Suppress("UNCHECKED_CAST")
            setFieldRef(getChildAt(0) as Field)
        }
        // label and errorLabel are lateinit. Reading or setting labelText or errorText before this
        // runs throws.
        createAccessoryViewsIfNeeded()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Covers views built in code, where onFinishInflate is not called.
        createAccessoryViewsIfNeeded()
        // Aligns this container by the field's baseline in a baseline-aligned parent, when there
        // is a field.
        _field?.let { setBaselineAlignedChildIndex(indexOfChild(it)) }
    }

    override fun getBaseline(): Int {
        // If the field reports no baseline, returns -1 instead of deferring to LinearLayout.
        return if (_field == null || _field?.baseline != -1) {
            super.getBaseline()
        } else {
            -1
        }
    }

    private fun applyAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val a =
                context.obtainStyledAttributes(attrs, R.styleable.FormFieldContainer, defStyleAttr, defStyleRes)
        try {
            initialLabelText = a.getText(R.styleable.FormFieldContainer_labelText)
            initialErrorText = a.getText(R.styleable.FormFieldContainer_errorText)

            labelTextAppearance = a.getResourceId(
                    R.styleable.FormFieldContainer_labelTextAppearance,
                    R.style.TextAppearance_Pattern_FieldLabel
            )
            errorLabelTextAppearance = a.getResourceId(
                    R.styleable.FormFieldContainer_errorLabelTextAppearance,
                    R.style.TextAppearance_Pattern_Error
            )

            // hasValue tells an unset attribute apart from an explicit color 0. Null means no
            // error tint is applied.
            fieldErrorBackgroundTint =
                    if (a.hasValue(R.styleable.FormFieldContainer_fieldErrorBackgroundTint)) {
                        a.getColor(R.styleable.FormFieldContainer_fieldErrorBackgroundTint, 0)
                    } else {
                        null
                    }
        } finally {
            // The TypedArray is always recycled, even if reading an attribute throws.
            a.recycle()
        }
    }

    private fun createAccessoryViewsIfNeeded() {
        // Runs from both onFinishInflate and onAttachedToWindow, and attach can repeat. The flag
        // keeps the labels from being added twice.
        if (accessoryViewsCreated) {
            return
        }

        run {
            val params = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            params.bottomMargin =
                    context.resources.getDimension(R.dimen.related_content_vertical_spacing).toInt()
            label = TextView(context)
            label.layoutParams = params
            label.setTextAppearance(labelTextAppearance)
            label.isVisible = false
            addView(label, 0)
        }

        run {
            val errorLabelParams =
                    MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            errorLabelParams.topMargin =
                    context.resources.getDimension(R.dimen.related_content_vertical_spacing).toInt()
            errorLabel = TextView(context)
            errorLabel.layoutParams = errorLabelParams
            errorLabel.setTextAppearance(errorLabelTextAppearance)
            errorLabel.isVisible = false
            addView(errorLabel)
        }

        // Going through the setters also applies visibility and the error tint for the initial
        // values.
        labelText = initialLabelText
        errorText = initialErrorText

        accessoryViewsCreated = true
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        val errorTint = fieldErrorBackgroundTint
        val field = field
        // The tint needs both a non-blank error and a configured color. Otherwise any filter is
        // cleared.
        if (hasError && errorTint != null) {
            field?.background?.setColorFilter(errorTint)
        } else {
            field?.background?.clearColorFilter()
        }
    }
}
