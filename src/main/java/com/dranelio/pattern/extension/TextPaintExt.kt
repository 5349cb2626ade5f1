/*
 * Builds an anti-aliased, linearly scaled TextPaint from a text appearance style. It reads color,
 * size and font family through Material's TextAppearance styleable, falls back to black and 15
 * when unset, and recycles the attribute array afterwards.
 */
package com.dranelio.pattern.extension

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.R

fun textPaintFromTextAppearance(context: Context, @StyleRes textAppearanceId: Int): TextPaint {
    val textAppearance = context.obtainStyledAttributes(textAppearanceId, R.styleable.TextAppearance)
    return TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
        density = context.resources.displayMetrics.density
        color = textAppearance.getColor(R.styleable.TextAppearance_android_textColor, Color.BLACK)
        // getDimension returns pixels; the 15f fallback is used as raw pixels and is not scaled by
        // density.
        textSize = textAppearance.getDimension(R.styleable.TextAppearance_android_textSize, 15f)
        if (textAppearance.hasValue(R.styleable.TextAppearance_fontFamily)) {
            // fontFamily can be a font resource reference or a plain family name; -1 marks the
            // name case, which falls through to Typeface.create.
            val fontFamilyResId = textAppearance.getResourceId(R.styleable.TextAppearance_fontFamily, -1)
            if (fontFamilyResId != -1) {
                typeface = ResourcesCompat.getFont(context, fontFamilyResId)
            } else {
                textAppearance.getString(R.styleable.TextAppearance_fontFamily)?.let {
                    typeface = Typeface.create(it, Typeface.NORMAL)
                }
            }
        }
    }.also {
        // Runs after apply, once every attribute has been read; the TypedArray must not be used
        // after recycling.
        textAppearance.recycle()
    }
}
