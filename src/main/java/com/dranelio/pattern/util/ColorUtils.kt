/*
 * Darkens colors by scaling HSV brightness, and formats ARGB ints as uppercase hex strings.
 */
package com.dranelio.pattern.util

import android.graphics.Color

import androidx.annotation.ColorInt

import java.util.Locale

object ColorUtils {

    fun darkenColor(@ColorInt color: Int, factor: Float = 0.75f): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // With the default 0.75, a brightness of 1.0 becomes 0.75, while hue and saturation stay
        // unchanged.
        hsv[2] *= factor
        return Color.HSVToColor(hsv)
    }

    fun toHex(@ColorInt color: Int, includeAlpha: Boolean): String {
        // Padding keeps eight digits when the alpha byte is small, so 0x00FF0000 becomes
        // "00FF0000".
        val hexStr = Integer.toHexString(color).padStart(8, '0').uppercase(Locale.getDefault())
        val hexStrWithAlpha = if (includeAlpha) {
            hexStr
        } else {
            // Dropping the first two digits removes the alpha byte, leaving the #RRGGBB form.
            hexStr.substring(2)
        }
        return "#$hexStrWithAlpha"
    }
}
