/*
 * Maps each PillColor value to the string resource ID for its user-facing name; the when has no
 * else branch, so it compiles only while every value is covered.
 */
package com.dranelio.pattern.extension

import androidx.annotation.StringRes

import com.dranelio.pattern.R

import health.pattern.mobile.core.model.medication.PillColor

val PillColor.userFacingString: Int
    @StringRes
    get() = when (this) {
        PillColor.black -> R.string.pill_color_black
        PillColor.blue -> R.string.pill_color_blue
        PillColor.brown -> R.string.pill_color_brown
        PillColor.gray -> R.string.pill_color_gray
        PillColor.green -> R.string.pill_color_green
        PillColor.orange -> R.string.pill_color_orange
        PillColor.pink -> R.string.pill_color_pink
        PillColor.purple -> R.string.pill_color_purple
        PillColor.red -> R.string.pill_color_red
        PillColor.turquoise -> R.string.pill_color_turquoise
        PillColor.white -> R.string.pill_color_white
        PillColor.yellow -> R.string.pill_color_yellow
    }
