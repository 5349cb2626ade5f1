package com.dranelio.pattern.extension

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.DisplayMetrics

import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.components.ComponentBase

/**
 * Helper function to apply textView text appearance in MP chart views, e.g. the legend, axis and marker labels.
 * Attributes of interest in the text appearance, e.g. TextAppearance_MaterialComponents_Caption, are
 * textColor, textSize and fontFamily
 */
fun ComponentBase.applyTextAppearance(context: Context, @StyleRes textAppearanceId: Int) {
    val attrs = context.obtainStyledAttributes(
        textAppearanceId,
        com.google.android.material.R.styleable.TextAppearance
    )

    textColor = attrs.getColor(
        com.google.android.material.R.styleable.TextAppearance_android_textColor,
        Color.BLACK
    )

    // Get textSize in pixels and convert to the mandated unit
    val textSizePx = attrs
        .getDimension(
            com.google.android.material.R.styleable.TextAppearance_android_textSize,
            0f
        )
    // Chart text sizes are set in scaled units, so pixels are divided by densityDpi / 160. For
    // example, 30px at 480 dpi gives a multiple of 3 and a size of 10.
    textSize = if (textSizePx > 0) {
        val densityDpi = context.resources.displayMetrics.densityDpi
        val densityMultiple = densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        val textSizeSp = textSizePx / densityMultiple
        textSizeSp
    } else {
        // A missing or zero textSize falls back to 10.
        10f
    }

    if (attrs.hasValue(com.google.android.material.R.styleable.TextAppearance_fontFamily)) {
        val fontId = attrs.getResourceId(
            com.google.android.material.R.styleable.TextAppearance_fontFamily,
            -1
        )
        // fontFamily is either a font resource or a family name string. A value of -1 means it is
        // not a resource, so it is read as a name instead.
        if (fontId != -1) {
            typeface = ResourcesCompat.getFont(context, fontId)
        } else {
            val fontName: String? = attrs.getString(
                com.google.android.material.R.styleable.TextAppearance_fontFamily
            )
            if (fontName != null) {
                typeface = Typeface.create(fontName, Typeface.NORMAL)
            }
        }
    }

    // The array goes back to a shared pool and must not be read after this.
    attrs.recycle()
}
