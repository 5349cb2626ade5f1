/*
 * Applies color filters and tints to drawables, using BlendModeColorFilter on API 29 (Q) and later
 * and the deprecated PorterDuff setter on older releases. The tint helpers wrap the drawable with
 * DrawableCompat and mutate it before tinting, so the tint does not spread to other drawables that
 * share its constant state.
 */
package com.dranelio.pattern.extension

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * SRC_ATOP is used on both paths, so the color covers only the drawable's non-transparent pixels.
 */
fun Drawable.setColorFilter(color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}

/**
 * mode must supply both a BlendMode for Q and later and a PorterDuff.Mode for older releases,
 * because the branch picks one of the two at run time.
 */
fun Drawable.setColorFilter(color: Int, mode: CompatBlendMode) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilter(color, mode.getBlendMode())
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, mode.getPorterDuffMode())
    }
}

/**
 * The color is resolved with ContextCompat.getColor, so it follows the given context's theme and
 * configuration.
 */
fun Drawable.tintedCopyWithColorRes(context: Context, @ColorRes colorRes: Int): Drawable {
    return tintedCopyWithColor(ContextCompat.getColor(context, colorRes))
}

fun Drawable.tintedCopyWithColor(color: Int): Drawable {
    val wrappedDrawable = DrawableCompat.wrap(this).mutate()

    DrawableCompat.setTint(wrappedDrawable, color)

    return wrappedDrawable
}
