/*
 * Turns an Android text appearance resource into a Compose TextStyle through the theme adapter's
 * parseTextAppearance. Every argument is passed straight through, with only id moved ahead of
 * density.
 */
package com.dranelio.pattern.compose.theme

import android.content.Context
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import com.google.accompanist.themeadapter.core.parseTextAppearance

object ThemeAdapter {
    fun textStyleFromTextAppearance(
        context: Context,
        density: Density,
        id: Int,
        setTextColors: Boolean,
        defaultFontFamily: FontFamily?
    ): TextStyle {
        return parseTextAppearance(
            context,
            id,
            density,
            setTextColors,
            defaultFontFamily,
        )
    }
}
