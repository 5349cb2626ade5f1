package com.dranelio.pattern.view

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan

/**
 * A span that modifies the typeface and the size of the text.
 * Specified {@param typeface} will be applied to the text affected by this span.
 *
 * Example usage:
 * ```
 * val spannableString = SpannableString(getString(R.string.some_resource_string).toSpanned())
 * spannableString.setSpan(CustomTypefaceSpan(typeface, textSize, dip = true), 0,
 * spannableString.length, SPAN_EXCLUSIVE_EXCLUSIVE)
 *
 * textView.text = spannableString
 * ```
 *
 * @param typeface The typeface to apply to the text.
 * @param size The new text size, its unit is given by `dip`.
 * @param dip If true, the size will be interpreted as a size in DP; otherwise, a size in pixels.
 */
class CustomTypefaceSpan(private val typeface: Typeface, size: Int, dip: Boolean) : AbsoluteSizeSpan(size, dip) {
    /**
     * Both the draw and measure hooks apply the typeface. Without the measure hook, text would be
     * measured with one font and drawn with another.
     */
    override fun updateDrawState(drawState: TextPaint) {
        super.updateDrawState(drawState)
        apply(drawState)
    }

    override fun updateMeasureState(paint: TextPaint) {
        super.updateMeasureState(paint)
        apply(paint)
    }

    /**
     * Replaces the paint's typeface outright, including any typeface set on it earlier.
     */
    private fun apply(paint: Paint) {
        paint.typeface = typeface
    }
}
