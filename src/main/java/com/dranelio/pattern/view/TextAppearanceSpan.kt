/*
 * Extends the platform text appearance span so that a font family declared in the appearance style
 * is applied when text is measured and drawn. The constructor resolves that typeface once. Both
 * update methods then either defer to the platform span when none was found, or set the typeface,
 * size and colours themselves, with drawing reusing the measuring step.
 */
package com.dranelio.pattern.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.R

class TextAppearanceSpan(context: Context, val appearance: Int)
    : android.text.style.TextAppearanceSpan(context, appearance) {

    private var typefaceFromStyle: Typeface? = null

    init {
        val array = context.obtainStyledAttributes(appearance, R.styleable.TextAppearance)

        if (array.hasValue(R.styleable.TextAppearance_android_fontFamily)
                || array.hasValue(R.styleable.TextAppearance_fontFamily)) {
            // When both attributes are present, android:fontFamily wins over the library's
            // fontFamily.
            val fontFamilyId = if (array.hasValue(R.styleable.TextAppearance_android_fontFamily)) {
                R.styleable.TextAppearance_android_fontFamily
            } else R.styleable.TextAppearance_fontFamily

            try {
                // A font that can't be found or loaded leaves the field null, so the span then
                // behaves exactly like the platform one.
                typefaceFromStyle = ResourcesCompat.getFont(context, array.getResourceId(fontFamilyId, 0))
            } catch (e: UnsupportedOperationException) {
                // Ignore
            } catch (e: Resources.NotFoundException) {
                // Ignore
            }
        }

        array.recycle()
    }

    override fun updateDrawState(ds: TextPaint) {
        val tf = typefaceFromStyle
        if (tf == null) {
            super.updateDrawState(ds)
            return
        }

        updateMeasureState(ds)

        textColor?.also {
            // Colours come from the state lists for the paint's current drawable state, falling
            // back to 0 when no state matches.
            ds.color = it.getColorForState(ds.drawableState, 0)
        }
        linkTextColor?.also {
            ds.linkColor = it.getColorForState(ds.drawableState, 0)
        }
    }

    override fun updateMeasureState(ds: TextPaint) {
        val tf = typefaceFromStyle
        if (tf == null) {
            super.updateMeasureState(ds)
            return
        }

        with(ds) {
            applyCustomTypeFace(this, tf)
            // A size of zero or less leaves the paint's own text size in place.
            if (this@TextAppearanceSpan.textSize > 0) textSize = this@TextAppearanceSpan.textSize.toFloat()
        }
    }

    private fun applyCustomTypeFace(ds: Paint, tf: Typeface) {
        val old = ds.typeface
        val oldStyle = old?.style ?: 0
        // Style bits the old typeface had but the new one lacks are simulated; e.g. an old
        // BOLD_ITALIC (3) with a BOLD (1) font gives 3 and ~1 = 2, so only italic is faked by
        // skewing.
        val fake = oldStyle and tf.style.inv()

        if (fake and Typeface.BOLD != 0) ds.isFakeBoldText = true
        if (fake and Typeface.ITALIC != 0) ds.textSkewX = -0.25f

        ds.typeface = tf
    }
}
